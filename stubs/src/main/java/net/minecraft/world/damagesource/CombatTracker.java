// Stand-in for Minecraft's CombatTracker: what a living entity's death is told as.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class CombatTracker {
    private final LivingEntity mob;

    public CombatTracker(LivingEntity mob) {
        this.mob = mob;
    }

    public Component getDeathMessage() {
        LivingEntity killer = mob.getKillCredit();
        return killer == null ? Component.translatable("death.attack.generic", mob.getDisplayName())
                : Component.translatable("death.attack.mob", mob.getDisplayName(), killer.getDisplayName());
    }

    /** Forgets the fight once it is over; nothing of it is kept here. */
    public void recheckStatus() {
    }
}
