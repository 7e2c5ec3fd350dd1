/*
 * Smokeable item. use starts a 40-tick hold, and when the hold finishes the server puts smoke at
 * the mouth, grants or raises Joy, takes one durability point and fires the player advancement
 * triggers. The same stack is returned, so the item stays in hand until its durability runs out.
 */
package net.elvador.jackpot.item;

import net.elvador.jackpot.registry.JackpotCriteriaTriggers;
import net.elvador.jackpot.registry.JackpotMobEffects;
import net.elvador.jackpot.registry.JackpotParticles;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class StogieItem extends Item {
    public StogieItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        // consume keeps the hold going without swinging the arm; the real work happens in
        // finishUsingItem once getUseDuration ticks have passed.
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 40 ticks is two seconds at 20 ticks per second.
        return 40;
    }

    // One puff: smoke, Joy and one point of durability
    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (level instanceof ServerLevel serverLevel) {
            // The smoke point is 0.4 blocks forward along the look vector from the eyes, and the
            // particles are sent 0.1 below it.
            Vec3 mouth = entity.getEyePosition().add(entity.getLookAngle().scale(0.4D));
            // Eight particles are spread by 0.1, 0.05 and 0.1 on the three axes at speed 0.01.
            serverLevel.sendParticles(JackpotParticles.STOGIE_SMOKE.get(), mouth.x, mouth.y - 0.1D, mouth.z, 8, 0.1D, 0.05D, 0.1D, 0.01D);

            // Back-to-back puffs raise the Joy level, up to III
            MobEffectInstance joy = entity.getEffect(JackpotMobEffects.JOY);
            // A new 600-tick (30 second) instance replaces the old one. With no Joy active it
            // starts at amplifier 0 (level I). Amplifier 1 goes to 2, and at amplifier 2 the min
            // keeps it at 2 (level III).
            entity.addEffect(new MobEffectInstance(JackpotMobEffects.JOY, 600, joy == null ? 0 : Math.min(joy.getAmplifier() + 1, 2)));

            // The slot for the hand in use decides which hand's item takes the damage; the stack
            // turns empty when its last point goes.
            stack.hurtAndBreak(1, entity, LivingEntity.getSlotForHand(entity.getUsedItemHand()));

            if (entity instanceof ServerPlayer player) {
                JackpotCriteriaTriggers.TAKE_A_HIT.get().trigger(player);
                // This check must come after hurtAndBreak, because only then does a stack that was
                // on its last point read as empty.
                if (stack.isEmpty()) {
                    // Smoked down to the end
                    JackpotCriteriaTriggers.THE_SLOW_BURN.get().trigger(player);
                }
            }
        }
        return stack;
    }
}
