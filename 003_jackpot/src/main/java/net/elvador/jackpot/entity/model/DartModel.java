/*
 * An entity model whose layer is an empty mesh on a 32 by 32 texture. It applies no animation, and
 * rendering only draws the root part it was built with.
 */
package net.elvador.jackpot.entity.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

// A blank placeholder: the layer has only its root part, with no geometry.
public class DartModel<T extends Entity> extends EntityModel<T> {
    /**
     * Layer key in the jackpot namespace, path dartmodel, layer main; the root handed to the
     * constructor is baked from the definition registered under it.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("jackpot", "dartmodel"), "main");
    private final ModelPart root;

    public DartModel(ModelPart root) {
        this.root = root;
    }

    public static LayerDefinition createBodyLayer() {
        // The mesh holds only its implicit root, so nothing visible is produced.
        return LayerDefinition.create(new MeshDefinition(), 32, 32);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // Renders the root and any children with the given light, overlay and packed colour.
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
