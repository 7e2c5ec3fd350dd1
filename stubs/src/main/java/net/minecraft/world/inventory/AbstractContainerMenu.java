// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots, data values and carried stack, and the clicks that
// move stacks between them.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final List<Integer> remoteDataValues = new ArrayList<>();
    private ContainerSynchronizer synchronizer;
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getContainerSize() < minSize) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
        }
    }

    protected static void checkContainerDataCount(ContainerData data, int minSize) {
        if (data.getCount() < minSize) {
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + minSize);
        }
    }

    /** Valid while the block is still there and the player within 8 blocks of it (always, without a level). */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
        for (int i = 0; i < data.getCount(); i++) remoteDataValues.add(null);
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        broadcastChanges();
    }

    /** Sends the data values that changed since they were last sent (all of them the first time). */
    public void broadcastChanges() {
        if (synchronizer == null) return;
        int id = 0;
        for (ContainerData data : dataSlots) {
            for (int i = 0; i < data.getCount(); i++, id++) {
                int value = data.get(i);
                if (!Integer.valueOf(value).equals(remoteDataValues.get(id))) {
                    remoteDataValues.set(id, value);
                    synchronizer.sendDataChange(this, id, value);
                }
            }
        }
    }

    /** A data value from the server (ids count through the data slots in the order they were added). */
    public void setData(int id, int value) {
        for (ContainerData data : dataSlots) {
            if (id < data.getCount()) {
                data.set(id, value);
                return;
            }
            id -= data.getCount();
        }
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /**
     * A click on a slot: a shift-click moves its stack (quickMoveStack); a plain click picks up (all, or half with
     * button 1), puts down (all, or one with button 1), adds to a like stack or swaps with the carried stack.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0) return;
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (slot.mayPickup(player)) quickMoveStack(player, slotId);
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                slot.set(carried.split(Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried))));
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                ItemStack taken = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                setCarried(taken);
                slot.onTake(player, taken);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    int moved = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - inSlot.getCount());
                    if (moved > 0) {
                        inSlot.grow(moved);
                        carried.shrink(moved);
                        slot.setChanged();
                    }
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.set(carried);
                    setCarried(inSlot);
                }
            }
        }
    }

    /** Moves the stack into the slots start..end-1 (backwards if asked): onto like stacks first, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack inSlot = slot.getItem();
                if (pass == 0 && !inSlot.isEmpty() && ItemStack.isSameItemSameComponents(stack, inSlot)) {
                    int count = Math.min(stack.getCount(), slot.getMaxStackSize(inSlot) - inSlot.getCount());
                    if (count > 0) {
                        inSlot.grow(count);
                        stack.shrink(count);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && inSlot.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** The menu closes: the carried stack goes back to the player's inventory, or drops. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            if (!player.getInventory().add(carried)) player.drop(carried, false);
            setCarried(ItemStack.EMPTY);
        }
    }
}
