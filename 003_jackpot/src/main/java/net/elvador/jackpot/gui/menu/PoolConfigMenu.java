package net.elvador.jackpot.gui.menu;

import javax.annotation.Nullable;

import net.elvador.jackpot.block.entity.PoolTableBlockEntity;
import net.elvador.jackpot.registry.JackpotMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class PoolConfigMenu extends AbstractContainerMenu {
    private final BlockPos pos;
    @Nullable
    private final PoolTableBlockEntity blockEntity; // server side only
    // 0 = play cost, 1 = reward
    private final Container templates = new SimpleContainer(2);

    public final int currentTableMode;
    public final int currentDifficulty;
    public final int currentAiStyle;
    public final boolean currentLowFriction;

    // Client side: reads what PoolTableBlock wrote when opening the menu
    public PoolConfigMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, playerInventory, buffer.readBlockPos(), null, buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readBoolean());
    }

    public PoolConfigMenu(int containerId, Inventory playerInventory, PoolTableBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity.getBlockPos(), blockEntity, blockEntity.getTableMode(), blockEntity.getDifficulty(),
                blockEntity.getAiStyle(), blockEntity.isLowFriction());
        templates.setItem(0, blockEntity.getPlayCost().copy());
        templates.setItem(1, blockEntity.getReward().copy());
    }

    private PoolConfigMenu(int containerId, Inventory playerInventory, BlockPos pos, @Nullable PoolTableBlockEntity blockEntity,
                           int currentTableMode, int currentDifficulty, int currentAiStyle, boolean currentLowFriction) {
        super(JackpotMenuTypes.POOL_CONFIG_MENU.get(), containerId);
        this.pos = pos;
        this.blockEntity = blockEntity;
        this.currentTableMode = currentTableMode;
        this.currentDifficulty = currentDifficulty;
        this.currentAiStyle = currentAiStyle;
        this.currentLowFriction = currentLowFriction;

        // Cost and reward under their labels on the right
        addSlot(templateSlot(0, 128, 28));
        addSlot(templateSlot(1, 128, 60));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 128 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 186));
        }
    }

    // The table keeps these stacks as templates, so the slots take a copy and never give items out
    private Slot templateSlot(int index, int x, int y) {
        return new Slot(templates, index, x, y) {
            @Override
            public boolean mayPickup(Player player) { return false; }
        };
    }

    public BlockPos getBlockPos() { return pos; }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId > 1) {
            super.clicked(slotId, button, clickType, player);
            return;
        }
        ItemStack stack = getCarried().copy();
        templates.setItem(slotId, stack);
        if (blockEntity != null) {
            if (slotId == 0) blockEntity.setPlayCost(stack.copy());
            else blockEntity.setReward(stack.copy());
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
