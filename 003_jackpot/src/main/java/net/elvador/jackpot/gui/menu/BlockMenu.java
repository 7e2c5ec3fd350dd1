package net.elvador.jackpot.gui.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

// A menu opened at one of the mod's blocks: valid within 8 blocks of it, and shift-clicks move nothing unless a menu says so
public abstract class BlockMenu extends AbstractContainerMenu {
    private final BlockPos pos;

    protected BlockMenu(MenuType<?> type, int containerId, BlockPos pos) {
        super(type, containerId);
        this.pos = pos;
    }

    public BlockPos getBlockPos() { return pos; }

    // Three rows from y down, the hotbar under them
    protected void addPlayerInventory(Inventory playerInventory, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, y + 58));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return player.distanceToSqr(Vec3.atCenterOf(pos)) <= 64.0;
    }
}
