/*
 * Slot machine configuration menu with four template slots: three rewards and the play cost, each
 * bound to a getter and setter on the block entity. Both sides build the menu from a real block
 * entity. The client looks it up in its own level at the position read from the buffer, so it must
 * already be loaded there as a SlotMachineBlockEntity. Each bindTemplate call pairs with the slot
 * added in the same position of order.
 */
package net.elvador.jackpot.gui.menu;

import net.elvador.jackpot.block.entity.SlotMachineBlockEntity;
import net.elvador.jackpot.registry.JackpotMenuTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class SlotMachineMenu extends TemplateMenu {
    private final SlotMachineBlockEntity blockEntity;

    public SlotMachineMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, playerInventory, (SlotMachineBlockEntity) playerInventory.player.level().getBlockEntity(buffer.readBlockPos()));
    }

    public SlotMachineMenu(int containerId, Inventory playerInventory, SlotMachineBlockEntity blockEntity) {
        super(JackpotMenuTypes.SLOT_MACHINE_MENU.get(), containerId, blockEntity.getBlockPos(), 4);
        this.blockEntity = blockEntity;

        // Rewards beside their chance entries (two match, three match, jackpot), the cost under its label
        addTemplateSlot(80, 19);
        addTemplateSlot(80, 41);
        addTemplateSlot(80, 63);
        addTemplateSlot(126, 21);
        // Binding order maps the stacks to indices: two-match to slot 0, three-match to slot 1,
        // jackpot to slot 2 and cost to slot 3, matching the positions added above.
        bindTemplate(blockEntity.getTwoMatchReward(), blockEntity::setTwoMatchReward);
        bindTemplate(blockEntity.getThreeMatchReward(), blockEntity::setThreeMatchReward);
        bindTemplate(blockEntity.getJackpotReward(), blockEntity::setJackpotReward);
        bindTemplate(blockEntity.getPlayCost(), blockEntity::setPlayCost);
        addPlayerInventory(playerInventory, 97);
    }

    public SlotMachineBlockEntity getBlockEntity() { return blockEntity; }

    @Override
    public boolean stillValid(Player player) {
        // Vanilla's check requires that the block entity is still the one in the level at its
        // position and that the player is within range.
        return Container.stillValidBlockEntity(blockEntity, player);
    }
}
