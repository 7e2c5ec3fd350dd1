// Stand-in for NeoForge's InvWrapper: a vanilla Container seen as an IItemHandler.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class InvWrapper implements IItemHandler {
    private final Container inv;

    public InvWrapper(Container inv) {
        this.inv = inv;
    }

    @Override
    public int getSlots() {
        return inv.getContainerSize();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inv.getItem(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack inSlot = inv.getItem(slot);
        if (stack.isEmpty() || !inv.canPlaceItem(slot, stack)) return stack;
        if (!inSlot.isEmpty() && !ItemStack.isSameItemSameComponents(inSlot, stack)) return stack;
        int limit = Math.min(inv.getMaxStackSize(), stack.getMaxStackSize());
        int moved = Math.min(stack.getCount(), limit - inSlot.getCount());
        if (moved <= 0) return stack;
        if (!simulate) {
            inv.setItem(slot, stack.copyWithCount(inSlot.getCount() + moved));
            inv.setChanged();
        }
        return stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stack = inv.getItem(slot);
        if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        if (simulate) return stack.copyWithCount(Math.min(amount, stack.getCount()));
        // NeoForge's InvWrapper calls setChanged on the container after removing items, but this
        // stub does not, so the container is marked changed only if its own removeItem does so.
        return inv.removeItem(slot, amount);
    }
}
