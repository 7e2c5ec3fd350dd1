// Stand-in for Minecraft's SplashRenderer: the splash text shown on the title screen.
package net.minecraft.client.gui.components;

public class SplashRenderer {
    public SplashRenderer(String splash) {
    }
}
