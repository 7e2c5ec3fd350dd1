/*
 * An entity renderer with no geometry of its own, for entities that only need to exist.
 */
package net.elvador.jackpot.block.renderer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

// Draws nothing: for invisible helper entities such as the stool's seat
public class EmptyEntityRenderer<T extends Entity> extends EntityRenderer<T> {
    public EmptyEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        // The block atlas is returned only because the method must return something; nothing here
        // draws with it.
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
