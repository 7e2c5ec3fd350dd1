// Stand-in for Minecraft's SimpleCriterionTrigger: a trigger whose instances only check the player. Triggering grants
// the matching criteria of the advancements that listen; no advancements are loaded here, so none listen.
package net.minecraft.advancements.critereon;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    protected void trigger(ServerPlayer player, Predicate<T> testTrigger) {
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
