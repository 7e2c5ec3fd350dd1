// Stand-in for Minecraft's LookAtPlayerGoal: a mob looks at a nearby entity of a kind; mob AI does nothing here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    /**
     * All arguments are ignored here, unlike Minecraft's.
     */
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
    }
}
