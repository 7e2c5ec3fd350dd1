// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: a mob wanders on land; mob AI does nothing here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    /**
     * Both arguments are ignored here, unlike Minecraft's.
     */
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
    }
}
