/*
 * Draws every pool ball in the table's block entity as a flat textured square on the cloth. Each
 * ball's GUI coordinates, measured inside the wall box, are mapped into block space. The pose
 * stack is turned about the block centre by the table's FACING, so the layout follows the block's
 * orientation. Balls whose type has no entry in BALL_NAMES are skipped.
 */
package net.elvador.jackpot.block.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.elvador.jackpot.block.PoolTableBlock;
import net.elvador.jackpot.block.entity.PoolTableBlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class PoolTableBlockEntityRenderer implements BlockEntityRenderer<PoolTableBlockEntity> {
    /**
     * Indexed by ball.type, so type 0 is the white cue ball and each name forms the texture file
     * pool_ball_<name>.png.
     */
    private static final String[] BALL_NAMES = {"white", "one", "two", "three", "four", "five", "six", "seven", "eight",
            "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen"};
    /**
     * Block-space height shared by all four corners of every ball quad, so the balls lie flat at
     * one level.
     */
    private static final float CLOTH_Y = 0.876f;

    public PoolTableBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(PoolTableBlockEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Direction facing = entity.getBlockState().getValue(PoolTableBlock.FACING);

        // Table frame: the block entity sits in the FOOT; the HEAD lies toward -Z after the turn
        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        // 180 minus the facing's yaw: a facing with yaw 0 turns the frame 180 degrees, and a
        // facing with yaw 180 leaves it unturned.
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - facing.toYRot()));
        poseStack.translate(-0.5, -0.5, -0.5);
        // Taken after the rotation, so every vertex added below carries the turn.
        Matrix4f matrix = poseStack.last().pose();

        // The cloth spans the walls of the GUI: x 46-132 across one block, y 11-126 along two blocks
        float width = (float) (PoolTableBlockEntity.WALL_RIGHT - PoolTableBlockEntity.WALL_LEFT);
        // Halved because the GUI length covers two blocks, so this is GUI units per block along z.
        float length = (float) (PoolTableBlockEntity.WALL_BOTTOM - PoolTableBlockEntity.WALL_TOP) / 2.0f;
        for (PoolTableBlockEntity.PoolBall ball : entity.balls) {
            if (ball.type < 0 || ball.type >= BALL_NAMES.length) continue;
            // 0 at WALL_LEFT and 1 at WALL_RIGHT; with walls at 46 and 132, a ball at x 89 gives
            // 43 / 86 = 0.5, the block's middle.
            float x = (float) (ball.x - PoolTableBlockEntity.WALL_LEFT) / width;
            // Runs from -1 at WALL_TOP to +1 at WALL_BOTTOM, so the first half of the cloth lands
            // in the neighbouring block toward -Z; with walls at 11 and 126, length is 57.5 and y
            // 68.5 gives 0.
            float z = (float) (ball.y - PoolTableBlockEntity.WALL_TOP) / length - 1.0f;
            // Scaled by width only, so the quad stays square in block space even though the GUI
            // box has a different scale along z.
            float r = (float) (PoolTableBlockEntity.BALL_RADIUS * ball.scale) / width;
            ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/pool_balls/pool_ball_" + BALL_NAMES[ball.type] + ".png");
            // One buffer per texture; each ball can bind a different image.
            VertexConsumer builder = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
            // Corners go around the square with UVs (0,0), (0,1), (1,1), (1,0), so the whole
            // texture maps onto the quad, and the normal points straight up.
            builder.addVertex(matrix, x - r, CLOTH_Y, z - r).setColor(255, 255, 255, 255).setUv(0, 0).setOverlay(packedOverlay).setLight(packedLight).setNormal(0.0f, 1.0f, 0.0f);
            builder.addVertex(matrix, x - r, CLOTH_Y, z + r).setColor(255, 255, 255, 255).setUv(0, 1).setOverlay(packedOverlay).setLight(packedLight).setNormal(0.0f, 1.0f, 0.0f);
            builder.addVertex(matrix, x + r, CLOTH_Y, z + r).setColor(255, 255, 255, 255).setUv(1, 1).setOverlay(packedOverlay).setLight(packedLight).setNormal(0.0f, 1.0f, 0.0f);
            builder.addVertex(matrix, x + r, CLOTH_Y, z - r).setColor(255, 255, 255, 255).setUv(1, 0).setOverlay(packedOverlay).setLight(packedLight).setNormal(0.0f, 1.0f, 0.0f);
        }
        // Restores the pose pushed above, so the rotation does not leak into later rendering.
        poseStack.popPose();
    }
}
