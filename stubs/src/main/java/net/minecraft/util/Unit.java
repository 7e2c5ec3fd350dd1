// Stand-in for Minecraft's Unit: the one value of a data component that is only present or absent.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
