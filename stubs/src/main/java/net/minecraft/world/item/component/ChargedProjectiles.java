// Stand-in for Minecraft's ChargedProjectiles: the projectiles loaded in a crossbow.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * This stub defines no equals, so two instances compare by identity, unlike Minecraft's, which
 * compares their stacks.
 */
public final class ChargedProjectiles {
    public static final ChargedProjectiles EMPTY = new ChargedProjectiles(List.of());

    private final List<ItemStack> items;

    private ChargedProjectiles(List<ItemStack> items) {
        this.items = items;
    }

    public static ChargedProjectiles of(List<ItemStack> items) {
        return new ChargedProjectiles(items.stream().map(ItemStack::copy).toList());
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** Copies of the loaded projectiles. */
    public List<ItemStack> getItems() {
        return items.stream().map(ItemStack::copy).toList();
    }
}
