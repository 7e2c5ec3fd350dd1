// Stand-in for Minecraft's ItemDisplayContext: where an item is drawn (nothing is drawn here).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    FIXED
}
