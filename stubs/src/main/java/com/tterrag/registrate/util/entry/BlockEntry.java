// Stand-in for Registrate's BlockEntry: a registered block, and stacks of its item.
package com.tterrag.registrate.util.entry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class BlockEntry<T extends Block> extends RegistryEntry<Block, T> {
    public BlockEntry(ResourceKey<Block> key) {
        super(Registries.BLOCK, key);
    }

    public ItemStack asStack() {
        return new ItemStack(get());
    }
}
