// Stand-in for Create's IBE: a block with a block entity of one type, and the ways to reach that block entity.
package com.simibubi.create.foundation.block;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public interface IBE<T extends BlockEntity> extends EntityBlock {
    Class<T> getBlockEntityClass();

    BlockEntityType<? extends T> getBlockEntityType();

    @Override
    default BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return getBlockEntityType().create(pos, state);
    }

    /** Runs the action on the block entity at pos when it is of this block's class. */
    default void withBlockEntityDo(Level level, BlockPos pos, Consumer<T> action) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (getBlockEntityClass().isInstance(blockEntity)) {
            action.accept(getBlockEntityClass().cast(blockEntity));
        }
    }

    /** The block entity goes when its block is replaced by another one, or by one without a block entity. */
    static void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState) {
        if (state.hasBlockEntity() && (!state.is(newState.getBlock()) || !newState.hasBlockEntity())) {
            level.removeBlockEntity(pos);
        }
    }
}
