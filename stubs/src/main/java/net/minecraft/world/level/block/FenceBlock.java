// Stand-in for Minecraft's FenceBlock: a fence post that joins the fences and solid blocks beside it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class FenceBlock extends Block {
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public FenceBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false)
                .setValue(WEST, false).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, WATERLOGGED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // WATERLOGGED stays false even in water, unlike Minecraft.
        return defaultBlockState().setValue(NORTH, joins(level, pos.north())).setValue(EAST, joins(level, pos.east()))
                .setValue(SOUTH, joins(level, pos.south())).setValue(WEST, joins(level, pos.west()));
    }

    private static boolean joins(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Joins any fence and any gate, and tests isRedstoneConductor, whereas Minecraft checks
        // fence tags, the gate's facing and sturdy faces.
        return state.getBlock() instanceof FenceBlock || state.getBlock() instanceof FenceGateBlock || state.isRedstoneConductor(level, pos);
    }
}
