// Stand-in for Minecraft's RandomLookAroundGoal: a mob looks around at random; mob AI does nothing here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    /**
     * The mob is ignored here, unlike Minecraft's.
     */
    public RandomLookAroundGoal(Mob mob) {
    }
}
