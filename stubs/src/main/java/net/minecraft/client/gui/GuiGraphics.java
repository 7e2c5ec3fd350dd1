// Stand-in for Minecraft's GuiGraphics: the drawing calls of a screen, with a pose stack that computes; nothing is drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    /**
     * Every vertex written here is dropped, while Minecraft's buffer source keeps vertices to draw
     * them on flush.
     */
    private final MultiBufferSource bufferSource = type -> Discard.INSTANCE;

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource bufferSource() {
        return bufferSource;
    }

    public void flush() {
    }

    /**
     * The tint is ignored; Minecraft makes it the shader colour for later draws.
     */
    public void setColor(float red, float green, float blue, float alpha) {
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    /**
     * Null text throws here, while Minecraft's returns 0.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return font.drawInBatch(text, x, y, color, dropShadow, pose.last().pose(), bufferSource, Font.DisplayMode.NORMAL, 0, 0xF000F0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
    }

    private enum Discard implements VertexConsumer {
        INSTANCE;

        @Override public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) { return this; }
        @Override public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
        @Override public VertexConsumer setUv(float u, float v) { return this; }
        @Override public VertexConsumer setOverlay(int overlay) { return this; }
        @Override public VertexConsumer setLight(int light) { return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }
    }
}
