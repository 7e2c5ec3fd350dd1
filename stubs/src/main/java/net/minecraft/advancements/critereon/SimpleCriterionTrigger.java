// Stand-in for Minecraft's SimpleCriterionTrigger: a trigger whose instances only check the player. Triggering grants
// the player the matching criteria of the advancements that listen (those the host loaded at start).
package net.minecraft.advancements.critereon;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final List<CriterionTrigger.Listener<T>> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addPlayerListener(CriterionTrigger.Listener<T> listener) {
        listeners.add(listener);
    }

    protected void trigger(ServerPlayer player, Predicate<T> testTrigger) {
        for (CriterionTrigger.Listener<T> listener : listeners) {
            if (testTrigger.test(listener.trigger())) listener.run(player.getAdvancements());
        }
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
