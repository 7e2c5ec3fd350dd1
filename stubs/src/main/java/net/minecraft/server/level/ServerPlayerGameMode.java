// Stand-in for Minecraft's ServerPlayerGameMode: what a player's right clicks and block breaking do on the server,
// NeoForge's events first (RightClickBlock, RightClickItem, BreakEvent, then BlockDropsEvent for the drops).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** A right click on a block: the item's first look, the block with the item, the block itself, then the item. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hitResult.getBlockPos(), hitResult));
        if (event.isCanceled()) return event.getCancellationResult();
        UseOnContext context = new UseOnContext(player, hand, hitResult);
        if (!stack.isEmpty()) {
            InteractionResult first = stack.getItem().onItemUseFirst(stack, context);
            if (first != InteractionResult.PASS) return first;
        }
        BlockState state = level.getBlockState(hitResult.getBlockPos());
        boolean handsEmpty = player.getMainHandItem().isEmpty() && player.getItemInHand(InteractionHand.OFF_HAND).isEmpty();
        if (!player.isSecondaryUseActive() || handsEmpty) {
            ItemInteractionResult withItem = state.useItemOn(stack, level, player, hand, hitResult);
            // Any result besides PASS_TO_DEFAULT_BLOCK_INTERACTION ends the click, FAIL and
            // SKIP_DEFAULT_BLOCK_INTERACTION as CONSUME; in Minecraft those two let the item's own
            // use run.
            if (withItem != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                return withItem == ItemInteractionResult.SUCCESS ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
            }
            if (hand == InteractionHand.MAIN_HAND) {
                InteractionResult without = state.useWithoutItem(level, player, hitResult);
                if (without == InteractionResult.SUCCESS || without == InteractionResult.CONSUME) return without;
            }
        }
        // The item is used even while it cools down, which Minecraft's server checks first.
        if (stack.isEmpty()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.useOn(context);
        if (player.hasInfiniteMaterials()) stack.setCount(count);
        return result;
    }

    /** A right click in the air with the item (nothing happens while it cools down). */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject().isEmpty() ? ItemStack.EMPTY : result.getObject());
        return result.getResult();
    }

    /** The player breaks the block: it is removed, and outside creative its drops fall if the tool is right for it. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        state.getBlock().playerWillDestroy(level, pos, state, player);
        level.removeBlock(pos, false);
        // The tool takes no damage, and no experience, mining stat or exhaustion is given, all of
        // which Minecraft's block breaking does.
        ItemStack tool = player.getMainHandItem();
        if (!player.isCreative() && player.hasCorrectToolForDrops(state, level, pos)) {
            List<ItemEntity> drops = new ArrayList<>();
            for (ItemStack stack : Block.getDrops(state, level, pos, blockEntity, player, tool)) {
                ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
                item.setDefaultPickUpDelay();
                drops.add(item);
            }
            if (!NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, state, blockEntity, drops, player, tool)).isCanceled()) {
                drops.forEach(level::addFreshEntity);
            }
        }
        return true;
    }
}
