// Stand-in for Minecraft's AbstractHorse: a tamable animal that a player rides by right-clicking it.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal {
    private boolean tamed;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createBaseHorseAttributes() {
        return createLivingAttributes().add(Attributes.JUMP_STRENGTH, 0.7).add(Attributes.MAX_HEALTH, 53.0).add(Attributes.MOVEMENT_SPEED, 0.225);
    }

    public boolean isTamed() {
        return tamed;
    }

    public void setTamed(boolean tamed) {
        this.tamed = tamed;
    }

    public boolean isSaddleable() {
        return isAlive() && !isBaby() && isTamed();
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.WHEAT) || stack.is(Items.SUGAR) || stack.is(Items.APPLE);
    }

    /** Sneaking opens the horse's inventory, food is eaten (two health), anything else gets the player on. */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (isVehicle() || isBaby()) return super.mobInteract(player, hand);
        // Any sneaking player opens the inventory here, tamed or not, unlike Minecraft's
        // AbstractHorse, which opens it only for a tamed horse.
        if (player.isSecondaryUseActive()) {
            openCustomInventoryScreen(player);
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack)) {
            // Every food heals a flat two here, while in Minecraft the heal depends on the food.
            setHealth(getHealth() + 2.0F);
            stack.consume(1, player);
        } else if (!level().isClientSide) {
            player.startRiding(this);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    /** The horse inventory screen is not part of the stand-in. */
    public void openCustomInventoryScreen(Player player) {
    }
}
