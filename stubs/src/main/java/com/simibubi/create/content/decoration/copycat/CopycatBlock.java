// Stand-in for Create's copycat blocks: a block that takes on the material of the item used on it, kept by its block entity.
package com.simibubi.create.content.decoration.copycat;

import java.util.Set;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class CopycatBlock extends Block implements IBE<CopycatBlockEntity> {
    private final BlockEntityType<CopycatBlockEntity> type;

    public CopycatBlock(Properties properties) {
        super(properties);
        this.type = new BlockEntityType<>((pos, state) -> new CopycatBlockEntity(getBlockEntityType(), pos, state), Set.of(this));
    }

    @Override
    public Class<CopycatBlockEntity> getBlockEntityClass() {
        return CopycatBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CopycatBlockEntity> getBlockEntityType() {
        return type;
    }
}
