package net.elvador.jackpot.gui.menu;

import net.elvador.jackpot.block.entity.SlotMachineBlockEntity;
import net.elvador.jackpot.registry.JackpotMenuTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotMachineMenu extends AbstractContainerMenu {
    private final SlotMachineBlockEntity blockEntity;
    // 0 = two match reward, 1 = three match reward, 2 = jackpot reward, 3 = play cost
    private final Container prizes = new SimpleContainer(4);

    public SlotMachineMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, playerInventory, (SlotMachineBlockEntity) playerInventory.player.level().getBlockEntity(buffer.readBlockPos()));
    }

    public SlotMachineMenu(int containerId, Inventory playerInventory, SlotMachineBlockEntity blockEntity) {
        super(JackpotMenuTypes.SLOT_MACHINE_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        prizes.setItem(0, blockEntity.getTwoMatchReward().copy());
        prizes.setItem(1, blockEntity.getThreeMatchReward().copy());
        prizes.setItem(2, blockEntity.getJackpotReward().copy());
        prizes.setItem(3, blockEntity.getPlayCost().copy());

        // Rewards beside their chance entries, the cost under its label
        addSlot(templateSlot(0, 80, 19));
        addSlot(templateSlot(1, 80, 41));
        addSlot(templateSlot(2, 80, 63));
        addSlot(templateSlot(3, 126, 21));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 97 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 155));
        }
    }

    // The machine keeps these stacks as templates, so the slots take a copy and never give items out
    private Slot templateSlot(int index, int x, int y) {
        return new Slot(prizes, index, x, y) {
            @Override
            public boolean mayPickup(Player player) { return false; }
        };
    }

    public SlotMachineBlockEntity getBlockEntity() { return blockEntity; }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId > 3) {
            super.clicked(slotId, button, clickType, player);
            return;
        }
        ItemStack stack = getCarried().copy();
        prizes.setItem(slotId, stack);
        switch (slotId) {
            case 0 -> blockEntity.setTwoMatchReward(stack.copy());
            case 1 -> blockEntity.setThreeMatchReward(stack.copy());
            case 2 -> blockEntity.setJackpotReward(stack.copy());
            default -> blockEntity.setPlayCost(stack.copy());
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(blockEntity, player);
    }
}
