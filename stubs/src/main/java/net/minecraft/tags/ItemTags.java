// Stand-in for Minecraft's ItemTags: the vanilla item tags the mods name (their values come from data/minecraft/tags/item).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    public static final TagKey<Item> PLANKS = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("planks"));
    public static final TagKey<Item> LOGS = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("logs"));
    public static final TagKey<Item> DYEABLE = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("dyeable"));
}
