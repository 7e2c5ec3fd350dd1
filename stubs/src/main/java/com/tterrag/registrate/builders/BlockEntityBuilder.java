// Stand-in for Registrate's BlockEntityBuilder: a block entity type for some blocks, registered as one entry.
package com.tterrag.registrate.builders;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityBuilder<T extends BlockEntity, P> {
    private final CreateRegistrate owner;
    private final String name;
    private final BlockEntityFactory<T> factory;
    private final BlockEntityEntry<T> entry;
    private final List<Supplier<? extends Block>> validBlocks = new ArrayList<>();

    /**
     * The parent is not kept here either, so unlike Registrate's builder this one cannot return to
     * it.
     */
    public BlockEntityBuilder(CreateRegistrate owner, P parent, String name, BlockEntityFactory<T> factory) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
        this.entry = new BlockEntityEntry<>(ResourceKey.create(Registries.BLOCK_ENTITY_TYPE, owner.id(name)));
    }

    @SafeVarargs
    public final BlockEntityBuilder<T, P> validBlocks(Supplier<? extends Block>... blocks) {
        validBlocks.addAll(List.of(blocks));
        return this;
    }

    public BlockEntityEntry<T> register() {
        owner.register(Registries.BLOCK_ENTITY_TYPE, name, () -> {
            Set<Block> blocks = new HashSet<>();
            for (Supplier<? extends Block> block : validBlocks) blocks.add(block.get());
            return new BlockEntityType<T>((pos, state) -> factory.create(entry.get(), pos, state), blocks);
        });
        return entry;
    }

    @FunctionalInterface
    public interface BlockEntityFactory<T extends BlockEntity> {
        T create(BlockEntityType<T> type, BlockPos pos, BlockState state);
    }
}
