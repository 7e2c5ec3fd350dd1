// Stand-in for Minecraft's ThrowableItemProjectile: a thrown projectile that shows an item (an egg, a snowball).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
    private ItemStack item = ItemStack.EMPTY;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected abstract Item getDefaultItem();

    /** Shows one of the thrown stack. */
    public void setItem(ItemStack stack) {
        item = stack.copyWithCount(1);
    }
}
