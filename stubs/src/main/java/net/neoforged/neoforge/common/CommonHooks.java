// Stand-in for NeoForge's CommonHooks: the places where game code posts NeoForge's events.
package net.neoforged.neoforge.common;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class CommonHooks {
    /** Posts LivingDeathEvent; true when a listener cancelled the death. */
    public static boolean onLivingDeath(LivingEntity entity, DamageSource source) {
        return NeoForge.EVENT_BUS.post(new LivingDeathEvent(entity)).isCanceled();
    }
}
