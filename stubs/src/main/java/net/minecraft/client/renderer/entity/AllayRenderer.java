// Stand-in for Minecraft's AllayRenderer: the allay's model and texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.AllayModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.allay.Allay;

public class AllayRenderer extends MobRenderer<Allay, AllayModel> {
    private static final ResourceLocation ALLAY_TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/allay/allay.png");

    public AllayRenderer(EntityRendererProvider.Context context) {
        // No held-item layer is added here, unlike Minecraft's allay renderer, which shows the
        // carried item.
        super(context, new AllayModel(context.bakeLayer(ModelLayers.ALLAY)), 0.4F);
    }

    @Override
    public ResourceLocation getTextureLocation(Allay allay) {
        return ALLAY_TEXTURE;
    }
}
