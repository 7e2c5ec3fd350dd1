// Stand-in for Minecraft's CrossbowItem: a use shoots the loaded (charged) projectiles as arrows the way the player looks,
// and the crossbow is empty again; loading it by holding the use is not here.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.Level;

public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack crossbow = player.getItemInHand(hand);
        ChargedProjectiles projectiles = crossbow.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        if (projectiles.isEmpty()) return InteractionResultHolder.fail(crossbow);
        if (!level.isClientSide) {
            for (ItemStack projectile : projectiles.getItems()) {
                Arrow arrow = new Arrow(level, player, projectile, crossbow);
                arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 3.15F, 1.0F);
                level.addFreshEntity(arrow);
            }
            level.playSound(null, player.blockPosition(), SoundEvents.CROSSBOW_SHOOT, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        crossbow.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        return InteractionResultHolder.consume(crossbow);
    }
}
