// Stand-in for Minecraft's Level: a world that ticks with the server.
package net.minecraft.world.level;

public abstract class Level {
    public final boolean isClientSide;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public void tick() {
    }
}
