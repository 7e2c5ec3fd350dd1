// Stand-in for NeoForge's DeferredBlock: a registered block, looked up once the host has fired registration.
package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> implements ItemLike {
    protected DeferredBlock(ResourceKey<Block> key) {
        super(Registries.BLOCK, key);
    }

    @Override
    public Item asItem() {
        return get().asItem();
    }
}
