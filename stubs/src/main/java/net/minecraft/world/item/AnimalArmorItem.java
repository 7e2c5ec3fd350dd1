// Stand-in for Minecraft's AnimalArmorItem: armour for a horse or a wolf, with the texture it is drawn with.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class AnimalArmorItem extends ArmorItem {
    public enum BodyType {
        EQUESTRIAN
    }

    private final BodyType bodyType;
    private final ResourceLocation texture;

    public AnimalArmorItem(BodyType bodyType, ResourceLocation texture, Item.Properties properties) {
        super(properties);
        this.bodyType = bodyType;
        this.texture = texture;
    }

    public BodyType getBodyType() {
        return bodyType;
    }

    public ResourceLocation getTexture() {
        return texture;
    }
}
