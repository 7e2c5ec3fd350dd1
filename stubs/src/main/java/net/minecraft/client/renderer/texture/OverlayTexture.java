// Stand-in for Minecraft's OverlayTexture: the packed overlay coordinates (u in the low half, v in the high half).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;
}
