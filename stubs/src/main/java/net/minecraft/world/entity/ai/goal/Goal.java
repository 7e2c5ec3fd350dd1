// Stand-in for Minecraft's Goal: one thing a mob's AI may do; mob AI does nothing here.
package net.minecraft.world.entity.ai.goal;

/**
 * Unlike Minecraft's Goal, there is no canUse to implement.
 */
public abstract class Goal {
}
