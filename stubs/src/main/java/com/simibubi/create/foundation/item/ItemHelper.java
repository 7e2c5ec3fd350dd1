// Stand-in for Create's ItemHelper: takes items out of an item handler.
package com.simibubi.create.foundation.item;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class ItemHelper {
    /**
     * Takes exactly exactAmount of one kind of item that passes the test, from as many slots as it takes; nothing when
     * there are fewer. With simulate the handler is left as it is.
     */
    public static ItemStack extract(IItemHandler inv, Predicate<ItemStack> test, int exactAmount, boolean simulate) {
        ItemStack kind = ItemStack.EMPTY;
        int available = 0;
        for (int slot = 0; slot < inv.getSlots() && available < exactAmount; slot++) {
            ItemStack stack = inv.extractItem(slot, exactAmount - available, true);
            if (stack.isEmpty() || !test.test(stack)) continue;
            if (kind.isEmpty()) kind = stack;
            else if (!ItemStack.isSameItemSameComponents(kind, stack)) continue;
            available += stack.getCount();
        }
        if (available < exactAmount) return ItemStack.EMPTY;
        if (!simulate) {
            int left = exactAmount;
            for (int slot = 0; slot < inv.getSlots() && left > 0; slot++) {
                ItemStack stack = inv.getStackInSlot(slot);
                if (!stack.isEmpty() && test.test(stack) && ItemStack.isSameItemSameComponents(kind, stack)) {
                    left -= inv.extractItem(slot, left, false).getCount();
                }
            }
        }
        return kind.copyWithCount(exactAmount);
    }
}
