/*
 * A block that stores stogies in a StogieBoxBlockEntity, filled and emptied by hand and dropping
 * its contents on removal. A click with a stogie adds one at a time, and an empty-hand click
 * returns the most recent one to the player. Creative breaking is flagged in playerWillDestroy so
 * that onRemove skips the drops.
 */
package net.elvador.jackpot.block;

import net.elvador.jackpot.block.entity.StogieBoxBlockEntity;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

// Holds up to 8 stogies: a stogie in hand goes in, an empty hand takes the last one out
public class StogieBoxBlock extends Block implements EntityBlock {

    public StogieBoxBlock(Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StogieBoxBlockEntity(pos, state);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Only stogies are handled here; any other item falls through to the default behaviour.
        if (stack.is(JackpotItems.STOGIE.get()) && level.getBlockEntity(pos) instanceof StogieBoxBlockEntity box) {
            // Only one stogie is offered per click. The held stack shrinks only when the box
            // accepts it and the player lacks infinite materials, so a full box consumes nothing.
            if (!level.isClientSide && box.addStogie(stack.copyWithCount(1)) && !player.hasInfiniteMaterials()) {
                stack.shrink(1);
            }
            // The client reports success without changing anything; the server makes the change.
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // This check runs on both sides so both agree on whether the click is handled.
        if (player.getMainHandItem().isEmpty() && level.getBlockEntity(pos) instanceof StogieBoxBlockEntity box) {
            if (!level.isClientSide) {
                ItemStack stogie = box.removeLastStogie();
                // An empty result means the box had no stogies; with a full inventory, the stogie
                // is dropped at the player instead.
                if (!stogie.isEmpty() && !player.getInventory().add(stogie)) {
                    player.drop(stogie, false);
                }
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return super.useWithoutItem(state, level, pos, player, hitResult);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // This runs before the block is removed, so the flag is set by the time onRemove reads it.
        if (!level.isClientSide && player.isCreative() && level.getBlockEntity(pos) instanceof StogieBoxBlockEntity box) {
            box.markDestroyedByCreative();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    // The box has no loot table: outside creative it drops itself and its stogies
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!state.is(newState.getBlock())) {
            // Creative breaks skip the drops, so the box and its contents vanish.
            if (!level.isClientSide && level.getBlockEntity(pos) instanceof StogieBoxBlockEntity box && !box.wasDestroyedByCreative()) {
                popResource(level, pos, new ItemStack(this));
                // Every stogie is popped by removing from the end until the count reaches zero.
                while (box.getStogieCount() > 0) {
                    popResource(level, pos, box.removeLastStogie());
                }
            }
            super.onRemove(state, level, pos, newState, isMoving);
        }
    }
}
