// Stand-in for NeoForge's ItemModelProvider: the item models a mod generates.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider extends ModelProvider<ItemModelBuilder> {
    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper helper) {
        super(output, modid, "item", ItemModelBuilder::new, helper);
    }

    /** A flat item: item/generated with the item's texture. */
    public ItemModelBuilder basicItem(ResourceLocation item) {
        return withExistingParent(item.toString(), ResourceLocation.withDefaultNamespace("item/generated"))
                .texture("layer0", ResourceLocation.fromNamespaceAndPath(item.getNamespace(), "item/" + item.getPath()));
    }

    public ItemModelBuilder basicItem(Item item) {
        return basicItem(BuiltInRegistries.ITEM.getKey(item));
    }

    /** An item held like a tool: item/handheld with the item's texture. */
    public ItemModelBuilder handheldItem(ResourceLocation item) {
        return withExistingParent(item.toString(), ResourceLocation.withDefaultNamespace("item/handheld"))
                .texture("layer0", ResourceLocation.fromNamespaceAndPath(item.getNamespace(), "item/" + item.getPath()));
    }

    /** A block's item: its block model as parent. */
    public ItemModelBuilder simpleBlockItem(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        return withExistingParent(id.toString(), ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath()));
    }
}
