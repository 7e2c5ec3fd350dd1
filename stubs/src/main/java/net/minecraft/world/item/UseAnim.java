// Stand-in for Minecraft's UseAnim: how an item in use is held; nothing is drawn.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, SPYGLASS
}
