// Stand-in for Minecraft's RenderType: how something is drawn, by name and texture; nothing is drawn.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    private static final RenderType CUTOUT = new RenderType("cutout", null);

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return new RenderType("entity_solid", texture);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }
}
