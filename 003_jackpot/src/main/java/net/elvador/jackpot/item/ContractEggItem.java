/*
 * Thrown like a vanilla egg. The sound plays on both sides, but only the server spawns a
 * ContractEggEntity just below eye height. Both sides then award the use stat and take one item
 * from the stack.
 */
package net.elvador.jackpot.item;

import net.elvador.jackpot.entity.custom.ContractEggEntity;
import net.elvador.jackpot.registry.JackpotEntityTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ContractEggItem extends Item {
    public ContractEggItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A pitch of 0.4 divided by a random value between 0.8 and 1.2 gives roughly 0.33 to 0.5.
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.EGG_THROW, SoundSource.PLAYERS, 0.5F, 0.4F / (level.getRandom().nextFloat() * 0.4F + 0.8F));

        if (!level.isClientSide) {
            ContractEggEntity egg = new ContractEggEntity(JackpotEntityTypes.CONTRACT_EGG.get(), level);
            egg.setOwner(player);
            egg.setPos(player.getX(), player.getEyeY() - 0.1D, player.getZ());
            // The entity is handed the stack before one item is consumed below.
            egg.setItem(stack);
            // The egg flies along the player's pitch and yaw with no roll offset, at speed 1.5 and
            // inaccuracy 1.0.
            egg.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
            level.addFreshEntity(egg);
        }

        player.awardStat(Stats.ITEM_USED.get(this));
        stack.consume(1, player);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
