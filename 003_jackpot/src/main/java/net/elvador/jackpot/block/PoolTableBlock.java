/*
 * A two-block pool table placed like a bed: the FOOT half owns the PoolTableBlockEntity, and
 * setPlacedBy puts the HEAD half next to it. Placement is refused when the head's spot can't be
 * replaced, and removing either half clears its partner. Clicks on either half are routed to the
 * foot's block entity. From there, a player with the dealer key opens the config menu and anyone
 * else opens the table's own menu. Ticking happens on the server only.
 */
package net.elvador.jackpot.block;

import net.elvador.jackpot.block.entity.PoolTableBlockEntity;
import net.elvador.jackpot.gui.menu.PoolConfigMenu;
import net.elvador.jackpot.registry.JackpotBlockEntities;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A two-block table laid out like a bed: the FOOT is placed where the player clicks and holds the block entity
 * and the model, the HEAD lies one block further in the FACING direction.
 */
public class PoolTableBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<BedPart> PART = BlockStateProperties.BED_PART;

    public final String color;

    public PoolTableBlock(String color, Properties properties) {
        super(properties);
        this.color = color;
        // The default is FOOT, so a freshly placed block is always the half that gets the block
        // entity.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, BedPart.FOOT));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Unlike the plinko board, the table faces the way the player looks, and the head goes one
        // block further that way.
        Direction facing = context.getHorizontalDirection();
        BlockPos headPos = context.getClickedPos().relative(facing);
        // Returning null cancels placement when the head spot holds a block that can't be
        // replaced, so a half table is never placed.
        return context.getLevel().getBlockState(headPos).canBeReplaced(context) ? this.defaultBlockState().setValue(FACING, facing) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only the server places the head; UPDATE_ALL notifies neighbours and sends the change to
        // clients.
        if (!level.isClientSide) {
            // The head copies the foot's state, including FACING, with only PART changed.
            level.setBlock(pos.relative(state.getValue(FACING)), state.setValue(PART, BedPart.HEAD), Block.UPDATE_ALL);
        }
    }

    // Removing either half removes the other one without a second drop
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change that keeps the same block, such as a property update, must not tear down
        // the pair.
        if (!state.is(newState.getBlock())) {
            // The foot's partner is one step along FACING and the head's partner one step against
            // it; for a foot at x 10 facing east, the head is at x 11.
            BlockPos otherPos = pos.relative(state.getValue(PART) == BedPart.FOOT ? state.getValue(FACING) : state.getValue(FACING).getOpposite());
            BlockState other = level.getBlockState(otherPos);
            // Checking both the block and the opposite part avoids clearing an unrelated block or
            // a half of another table that sits there.
            if (other.is(this) && other.getValue(PART) != state.getValue(PART)) {
                // UPDATE_SUPPRESS_DROPS is what keeps the partner from dropping, while UPDATE_ALL
                // still notifies neighbours and clients.
                level.setBlock(otherPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The HEAD has no block entity; all table state lives on the FOOT.
        return state.getValue(PART) == BedPart.FOOT ? new PoolTableBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Since the HEAD has no block entity, only the foot ever ticks, and only on the server.
        return !level.isClientSide && type == JackpotBlockEntities.POOL_TABLE_BE.get()
                ? (l, p, s, be) -> PoolTableBlockEntity.tick(l, p, s, (PoolTableBlockEntity) be) : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Both halves open the table held by the FOOT
        BlockPos footPos = state.getValue(PART) == BedPart.HEAD ? pos.relative(state.getValue(FACING).getOpposite()) : pos;
        // If the foot is missing or holds no table entity, nothing opens, but the click still
        // counts as handled.
        if (!level.isClientSide && level.getBlockEntity(footPos) instanceof PoolTableBlockEntity table) {
            // Here the key alone opens the config; unlike the plinko board and the slot machine,
            // no ownership is checked.
            if (player.getMainHandItem().is(JackpotItems.DEALER_KEY.get())) {
                player.openMenu(new SimpleMenuProvider((id, inv, p) -> new PoolConfigMenu(id, inv, table), Component.literal("Pool Config")),
                        buf -> {
                            buf.writeBlockPos(footPos);
                            buf.writeInt(table.getTableMode());
                            buf.writeInt(table.getDifficulty());
                            buf.writeInt(table.getAiStyle());
                            buf.writeBoolean(table.isLowFriction());
                        });
            } else {
                // The table is its own menu provider and writes its own extra data.
                player.openMenu(table, buf -> table.writeClientSideData(null, buf));
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
