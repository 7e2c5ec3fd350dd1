// Stand-in for Mojang's Lighting: sets up the lights for drawing; nothing is drawn, so it does nothing.
package com.mojang.blaze3d.platform;

public class Lighting {
    public static void setupForEntityInInventory() {
    }

    public static void setupFor3DItems() {
    }
}
