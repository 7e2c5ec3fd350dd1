/*
 * Defines a horizontally facing plinko board block whose game state lives in a PlinkoBlockEntity.
 * Placement turns the front toward the player and records the placer as owner. On the server, a
 * right-click opens the config menu for the owner holding the dealer key, and the board's own menu
 * for everyone else. The board ticks only on the server, and its redstone output is read straight
 * from the block entity.
 */
package net.elvador.jackpot.block;

import net.elvador.jackpot.block.entity.PlinkoBlockEntity;
import net.elvador.jackpot.gui.menu.PlinkoConfigMenu;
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
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class PlinkoBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public PlinkoBlock(Properties properties) {
        super(properties);
        // NORTH is only the default; getStateForPlacement always sets a real facing.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The facing is the opposite of the way the player looks, so a player looking north places
        // a board whose front faces south, toward them.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // A null placer records no owner, and the instanceof check skips this step if the block
        // entity is missing or of another type.
        if (placer != null && level.getBlockEntity(pos) instanceof PlinkoBlockEntity board) {
            board.setOwnerId(placer.getUUID());
        }
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PlinkoBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker runs on the server only and only for the plinko type; the client gets no
        // ticker.
        return !level.isClientSide && type == JackpotBlockEntities.PLINKO_BE.get()
                ? (l, p, s, be) -> PlinkoBlockEntity.tick(l, p, s, (PlinkoBlockEntity) be) : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof PlinkoBlockEntity board) {
            // The key alone is not enough: the player must also own this board, otherwise the
            // click falls through to the play menu.
            if (player.getMainHandItem().is(JackpotItems.DEALER_KEY.get()) && board.isOwnedBy(player)) {
                player.openMenu(new SimpleMenuProvider((id, inv, p) -> new PlinkoConfigMenu(id, inv, board), Component.literal("Plinko Config")),
                        buf -> {
                            buf.writeBlockPos(pos);
                            buf.writeInt(board.getChipTexture());
                            buf.writeBoolean(board.allowMultipleChips);
                            buf.writeBoolean(board.loop);
                        });
            } else {
                // The board is its own menu provider and writes its own extra data.
                player.openMenu(board, buf -> board.writeClientSideData(null, buf));
            }
        }
        // Both sides report success so the client swings the arm, while only the server opens
        // menus.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    // A scored chip gives a 20-tick pulse
    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Every direction gets the same level; a missing or foreign block entity gives 0.
        return level.getBlockEntity(pos) instanceof PlinkoBlockEntity board ? board.getRedstoneOutput() : 0;
    }
}
