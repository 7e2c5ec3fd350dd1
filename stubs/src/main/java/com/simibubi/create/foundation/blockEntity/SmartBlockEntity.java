// Stand-in for Create's SmartBlockEntity: a block entity made of behaviours, saved through write and loaded through read.
package com.simibubi.create.foundation.blockEntity;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
    private final List<BlockEntityBehaviour> behaviours = new ArrayList<>();

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        addBehaviours(behaviours);
    }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    /** clientPacket: the data goes to a client rather than to the save. */
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        write(tag, registries, false);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        read(tag, registries, false);
    }
}
