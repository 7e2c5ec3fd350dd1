// Stand-in for Minecraft's BakedModel: a model ready to draw, known by its name; nothing is drawn.
package net.minecraft.client.resources.model;

public record BakedModel(ModelResourceLocation location) {
}
