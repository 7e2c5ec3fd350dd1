// Stand-in for NeoForge's IItemHandler: numbered slots of item stacks that items can be taken from.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * Unlike NeoForge's interface, this stub has no getSlotLimit or isItemValid.
 */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Puts the stack into the slot as far as it fits and hands back the rest; with simulate only tells the rest. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Takes up to amount from the slot; with simulate only tells what would be taken. */
    ItemStack extractItem(int slot, int amount, boolean simulate);
}
