/*
 * Adds a render layer to players. For each hand that holds a card deck item carrying a non-empty
 * selected card component, it draws that card as a flat textured quad attached to the matching
 * arm. The card string itself forms the texture path, so every possible value needs a matching
 * image under textures/gui/cards. Each hand gets its own push and pop, so both hands can show a
 * card without their transforms mixing.
 */
package net.elvador.jackpot.entity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.elvador.jackpot.registry.JackpotDataComponents;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

// Shows the card a player has selected in their card deck, hanging from the hand that holds the deck
public class PlayerCardLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * The quad spans x from -HALF_WIDTH to +HALF_WIDTH, 0.1875 wide in all.
     */
    private static final float HALF_WIDTH = 0.09375F;
    /**
     * Twice the full width, so the card is drawn with a 1:2 width-to-height shape.
     */
    private static final float HEIGHT = 0.375F;

    public PlayerCardLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            // Null when the stack has no such component; it is read before the item check, but
            // only used once both checks pass.
            String card = stack.get(JackpotDataComponents.SELECTED_CARD);
            if (!stack.is(JackpotItems.CARD_DECK.get()) || card == null || card.isEmpty()) continue;

            // The off hand uses the arm opposite the main arm; for a left-handed player the main
            // hand maps to LEFT.
            HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
            poseStack.pushPose();
            this.getParentModel().translateToHand(arm, poseStack);
            // From the shoulder down to the hand; the card hangs from the fingers, face forward
            poseStack.translate((arm == HumanoidArm.RIGHT ? -1.0F : 1.0F) / 16.0F, 0.625F, -0.135F);

            VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(ResourceLocation.fromNamespaceAndPath("jackpot", "textures/gui/cards/" + card + ".png")));
            Matrix4f matrix = poseStack.last().pose();
            // Corners run around the rectangle from y 0 up to HEIGHT; v is 0 at y 0 and 1 at
            // HEIGHT.
            vertex(consumer, matrix, packedLight, -HALF_WIDTH, 0.0F, 0.0F, 0.0F);
            vertex(consumer, matrix, packedLight, -HALF_WIDTH, HEIGHT, 0.0F, 1.0F);
            vertex(consumer, matrix, packedLight, HALF_WIDTH, HEIGHT, 1.0F, 1.0F);
            vertex(consumer, matrix, packedLight, HALF_WIDTH, 0.0F, 1.0F, 0.0F);
            poseStack.popPose();
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, int packedLight, float x, float y, float u, float v) {
        // Full white colour and no overlay, so the texture shows unchanged; only the packed light
        // varies, and every corner shares the same -Z normal.
        consumer.addVertex(matrix, x, y, 0.0F).setColor(255, 255, 255, 255).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(packedLight).setNormal(0.0F, 0.0F, -1.0F);
    }
}
