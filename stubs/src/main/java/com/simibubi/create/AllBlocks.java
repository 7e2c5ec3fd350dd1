// Stand-in for Create's AllBlocks: the Create blocks that the add-ons' tests place, under create ids.
package com.simibubi.create;

import com.simibubi.create.content.decoration.copycat.CopycatBlock;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class AllBlocks {
    public static final BlockEntry<CopycatBlock> COPYCAT_PANEL = register("copycat_panel", new CopycatBlock(BlockBehaviour.Properties.of()));

    /**
     * Registers as this class loads, unlike Create, which registers its blocks through Registrate.
     */
    private static <T extends Block> BlockEntry<T> register(String name, T block) {
        BuiltInRegistries.BLOCK.register(Create.asResource(name), block);
        return new BlockEntry<>(ResourceKey.create(Registries.BLOCK, Create.asResource(name)));
    }
}
