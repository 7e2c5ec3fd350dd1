// Stand-in for NeoForge's BlockCapability: something a block offers (e.g. an item handler), found by its block entity.
package net.neoforged.neoforge.capabilities;

import java.util.function.Function;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class BlockCapability<T, C> {
    private final Function<BlockEntity, T> provider;

    BlockCapability(Function<BlockEntity, T> provider) {
        this.provider = provider;
    }

    /**
     * The context is ignored here, while NeoForge hands it to the provider.
     */
    public T getCapability(BlockEntity blockEntity, C context) {
        return blockEntity == null ? null : provider.apply(blockEntity);
    }
}
