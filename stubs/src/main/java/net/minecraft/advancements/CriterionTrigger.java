// Stand-in for Minecraft's CriterionTrigger: something that happens to a player and may complete advancement criteria.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

import net.minecraft.server.PlayerAdvancements;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    Codec<T> codec();

    default Criterion<T> createCriterion(T instance) {
        return new Criterion<>(this, instance);
    }

    /** A criterion of a loaded advancement starts listening on this trigger. */
    void addPlayerListener(Listener<T> listener);

    /** The criterion of an advancement that waits on the trigger with these conditions. */
    record Listener<T extends CriterionTriggerInstance>(T trigger, AdvancementHolder advancement, String criterion) {
        public void run(PlayerAdvancements playerAdvancements) {
            playerAdvancements.award(advancement, criterion);
        }
    }
}
