// Stand-in for Minecraft's ChestBlock: a block whose chest block entity holds 27 stacks (its screen and lid are not here).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlock extends BaseEntityBlock {
    public ChestBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<ChestBlock> codec() {
        return simpleCodec(ChestBlock::new);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }
}
