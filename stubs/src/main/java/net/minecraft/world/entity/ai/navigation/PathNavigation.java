// Stand-in for Minecraft's PathNavigation: where a mob walks to; there is no pathfinding here, so it never has a path.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    /**
     * Does nothing here; Minecraft's clears the current path.
     */
    public void stop() {
    }
}
