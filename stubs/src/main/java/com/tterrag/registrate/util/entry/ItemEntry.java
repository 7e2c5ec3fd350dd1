// Stand-in for Registrate's ItemEntry: a registered item, and stacks of it.
package com.tterrag.registrate.util.entry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemEntry<T extends Item> extends RegistryEntry<Item, T> {
    public ItemEntry(ResourceKey<Item> key) {
        super(Registries.ITEM, key);
    }

    public ItemStack asStack() {
        return new ItemStack(get());
    }
}
