/*
 * Connects a hydroponic tray's five item slots and ten synced values to its screen. The server
 * passes the tray and its live ContainerData. The client looks up the tray from the position in
 * the buffer and starts with a blank ten-value store, which the data slots then fill. The getters
 * read fixed indices that must match the tray's own data layout; index 2 is never read here.
 * Button 0 harvests, and shift-click moves stacks between the tray and the player inventory.
 */
package net.elvador.jackpot.gui.menu;

import net.elvador.jackpot.block.entity.HydroponicTrayBlockEntity;
import net.elvador.jackpot.registry.JackpotMenuTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class HydroponicTrayMenu extends BlockMenu {
    private static final int TRAY_SLOTS = 5;

    private final HydroponicTrayBlockEntity tray;
    private final ContainerData data;

    // Client side: the values arrive through the data slots; light, temperature and ventilation are computed on the server
    public HydroponicTrayMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        // The client relies on the position holding a HydroponicTrayBlockEntity; otherwise the
        // cast or the later getBlockPos call fails.
        this(containerId, playerInventory, (HydroponicTrayBlockEntity) playerInventory.player.level().getBlockEntity(buffer.readBlockPos()), new SimpleContainerData(10));
    }

    public HydroponicTrayMenu(int containerId, Inventory playerInventory, HydroponicTrayBlockEntity tray, ContainerData data) {
        super(JackpotMenuTypes.HYDROPONIC_TRAY_MENU.get(), containerId, tray.getBlockPos());
        // Vanilla throws if the tray has fewer than five slots or the data fewer than ten values.
        checkContainerSize(tray, TRAY_SLOTS);
        checkContainerDataCount(data, 10);
        this.tray = tray;
        this.data = data;

        // 0 = seed, 1 = water bucket, 2 = nutrient solution, 3 = pH balancer, 4 = output (take only)
        int[] slotX = {20, 45, 70, 95, 136};
        for (int i = 0; i < TRAY_SLOTS; i++) {
            // Placement is left to the tray's canPlaceItem, so the rules for each slot live in the
            // block entity.
            addSlot(new Slot(tray, i, slotX[i], 30) {
                @Override
                public boolean mayPlace(ItemStack stack) { return container.canPlaceItem(getContainerSlot(), stack); }
            });
        }

        // Player slots follow the tray, as indices 5 to 31 for the rows (y 98, 116, 134) and 32 to
        // 40 for the hotbar (y 156).
        addPlayerInventory(playerInventory, 98);
        addDataSlots(data);
    }

    public boolean hasPlant() { return data.get(0) != 0; }
    public int getGrowthStage() { return data.get(1); }
    public int getWaterLevel() { return data.get(3); }
    public int getNutrientLevel() { return data.get(4); }
    public int getPhLevel() { return data.get(5); }
    public int getHealth() { return data.get(6); }
    public boolean hasGrowLight() { return data.get(7) != 0; }
    public boolean hasValidTemperature() { return data.get(8) != 0; }
    public boolean hasWorkingVentilation() { return data.get(9) != 0; }

    // Button 0 is the screen's Harvest button
    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id == 0) {
            tray.harvest(player);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        // From a tray slot into the inventory; the reverse flag fills from the end, so hotbar
        // slots come first.
        if (index < TRAY_SLOTS) {
            if (!moveItemStackTo(stack, TRAY_SLOTS, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, TRAY_SLOTS - 1, false)) {
            return ItemStack.EMPTY;
        }

        // A fully moved stack empties the slot; a partly moved one is marked changed.
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        // A non-empty copy of the stack as it was tells the caller that something moved.
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // Validity is left to the tray instead of BlockMenu's 8-block distance check.
        return tray.stillValid(player);
    }
}
