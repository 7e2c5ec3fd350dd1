// Stand-in for NeoForge's IItemHandler: numbered slots of item stacks that items can be taken from.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Takes up to amount from the slot; with simulate only tells what would be taken. */
    ItemStack extractItem(int slot, int amount, boolean simulate);
}
