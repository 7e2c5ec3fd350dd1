// Stand-in for Minecraft's SlabBlock: a half block, bottom or top, that turns double when a second slab goes in.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;

public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> TYPE = EnumProperty.create("type", SlabType.class);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public SlabBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(TYPE, SlabType.BOTTOM).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TYPE, WATERLOGGED);
    }

    /** Into a slab of this kind: the same slab made double; else the half that was clicked. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        BlockState existing = context.getLevel().getBlockState(pos);
        if (existing.is(this)) {
            return existing.setValue(TYPE, SlabType.DOUBLE).setValue(WATERLOGGED, false);
        }
        Direction face = context.getClickedFace();
        boolean top = face == Direction.DOWN || face != Direction.UP && context.getClickLocation().y - pos.getY() > 0.5;
        return defaultBlockState().setValue(TYPE, top ? SlabType.TOP : SlabType.BOTTOM);
    }

    /** A single slab takes a second one of its kind on its open half. */
    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        SlabType type = state.getValue(TYPE);
        if (type == SlabType.DOUBLE || context.getItemInHand().getItem() != asItem()) return super.canBeReplaced(state, context);
        Direction face = context.getClickedFace();
        double y = context.getClickLocation().y - context.getClickedPos().getY();
        return type == SlabType.BOTTOM ? face == Direction.UP || face != Direction.DOWN && y > 0.5
                : face == Direction.DOWN || face != Direction.UP && y < 0.5;
    }
}
