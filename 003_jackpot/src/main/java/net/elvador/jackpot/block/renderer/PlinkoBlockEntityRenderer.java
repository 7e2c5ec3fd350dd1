/*
 * Draws each active plinko chip as a flat textured square on the front of the board, mapping the
 * chip's GUI pixel coordinates into block space. The whole board is rotated to the block's FACING.
 * Horse chips also get per-chip scale, rotation and mirroring.
 */
package net.elvador.jackpot.block.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.elvador.jackpot.block.PlinkoBlock;
import net.elvador.jackpot.block.entity.PlinkoBlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class PlinkoBlockEntityRenderer implements BlockEntityRenderer<PlinkoBlockEntity> {
    private static final ResourceLocation PLINKO_CHIP = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/plinko_chip.png");
    private static final ResourceLocation HORSE_CHIP = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/plinko_horse_chip.png");

    // The board is 135 GUI pixels high and centred at x 88; it is drawn one block high on the front of the board
    private static final float BOARD_PIXELS = 135.0f;
    private static final float BOARD_CENTER_X = 88.0f;
    private static final float FRONT_Z = 0.57f;

    public PlinkoBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(PlinkoBlockEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // With no chips in play there is nothing to draw, and no buffer is requested.
        if (entity.activeChips.isEmpty()) return;

        Direction facing = entity.getBlockState().getValue(PlinkoBlock.FACING);
        // Chip texture 1 selects the horse texture; any other value selects the plain chip.
        boolean isHorse = entity.getChipTexture() == 1;
        // This is half the quad's width in blocks: 3 GUI pixels for plain chips, about 0.022 of a
        // block, and 8 for horse chips, about 0.059.
        float radius = (isHorse ? 8 : 3) / BOARD_PIXELS;
        VertexConsumer builder = buffer.getBuffer(RenderType.entityCutoutNoCull(isHorse ? HORSE_CHIP : PLINKO_CHIP));

        poseStack.pushPose();
        // Rotating about the block's centre keeps the board inside its own block while turning it
        // to match FACING.
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        poseStack.translate(-0.5, -0.5, -0.5);

        for (PlinkoBlockEntity.Chip chip : entity.activeChips) {
            poseStack.pushPose();
            // A chip at GUI x 88, y 67.5 lands at the block centre (0.5, 0.5). y 0 is the top edge
            // and y 135 the bottom, while x from 20.5 to 155.5 spans the block's width.
            poseStack.translate(0.5f + (chip.x - BOARD_CENTER_X) / BOARD_PIXELS, 1.0f - chip.y / BOARD_PIXELS, FRONT_Z);
            if (isHorse) {
                poseStack.scale(chip.scaleX, chip.scaleY, 1.0f);
                poseStack.mulPose(Axis.ZP.rotationDegrees(-chip.rotation));
            }
            // A flipped horse chip mirrors its texture
            float uMin = chip.flipped && isHorse ? 1.0f : 0.0f;
            // uMax is always the other edge, so a flipped chip gets u running from 1 to 0.
            float uMax = 1.0f - uMin;
            Matrix4f matrix = poseStack.last().pose();
            // Corners go top-left, bottom-left, bottom-right, top-right, with v 0 at the top so
            // the texture stands upright.
            builder.addVertex(matrix, -radius, radius, 0).setColor(255, 255, 255, 255).setUv(uMin, 0).setOverlay(packedOverlay).setLight(packedLight).setNormal(0.0f, 0.0f, 1.0f);
            builder.addVertex(matrix, -radius, -radius, 0).setColor(255, 255, 255, 255).setUv(uMin, 1).setOverlay(packedOverlay).setLight(packedLight).setNormal(0.0f, 0.0f, 1.0f);
            builder.addVertex(matrix, radius, -radius, 0).setColor(255, 255, 255, 255).setUv(uMax, 1).setOverlay(packedOverlay).setLight(packedLight).setNormal(0.0f, 0.0f, 1.0f);
            builder.addVertex(matrix, radius, radius, 0).setColor(255, 255, 255, 255).setUv(uMax, 0).setOverlay(packedOverlay).setLight(packedLight).setNormal(0.0f, 0.0f, 1.0f);
            // Each chip's push is popped here so its translation, scale and spin don't carry over
            // to the next chip.
            poseStack.popPose();
        }
        poseStack.popPose();
    }
}
