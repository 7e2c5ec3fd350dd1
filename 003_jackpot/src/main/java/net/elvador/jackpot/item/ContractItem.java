/*
 * Redeems a contract. On the server the CONTRACT_ID component picks the result, either an entity
 * summoned at the player's block position or an item given to the player, followed by a page-turn
 * sound. The stack loses one item on both sides, whatever the id.
 */
package net.elvador.jackpot.item;

import net.elvador.jackpot.registry.JackpotDataComponents;
import net.elvador.jackpot.registry.JackpotEntityTypes;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ContractItem extends Item {
    public ContractItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (level instanceof ServerLevel serverLevel) {
            // 0 = contract horse, 1 = contract allay, 2 = contract egg, 3 = lucky ticket
            switch (stack.getOrDefault(JackpotDataComponents.CONTRACT_ID, 0)) {
                case 0 -> JackpotEntityTypes.CONTRACT_HORSE.get().spawn(serverLevel, player.blockPosition(), MobSpawnType.MOB_SUMMONED);
                case 1 -> JackpotEntityTypes.CONTRACT_ALLAY.get().spawn(serverLevel, player.blockPosition(), MobSpawnType.MOB_SUMMONED);
                case 2 -> give(player, new ItemStack(JackpotItems.CONTRACT_EGG.get()));
                default -> give(player, new ItemStack(JackpotItems.LUCKY_TICKET.get()));
            }
            level.playSound(null, player.blockPosition(), SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.0F, 1.0F);
        }

        stack.consume(1, player);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    private void give(Player player, ItemStack reward) {
        // add shrinks the stack by what fits and returns false if anything is left, so only the
        // leftover is dropped at the player.
        if (!player.getInventory().add(reward)) {
            player.drop(reward, false);
        }
    }
}
