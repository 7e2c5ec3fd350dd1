/*
 * Backs the pool table's settings screen. The server constructor reads the table mode, difficulty,
 * AI style and low-friction flag from the block entity and binds two template slots to its play
 * cost and reward. The buffer constructor rebuilds the same four settings on the client, where no
 * bindings are made. Both paths end in the private constructor, which adds the two template slots
 * before the player inventory, so slot indices 0 and 1 are the templates.
 */
package net.elvador.jackpot.gui.menu;

import net.elvador.jackpot.block.entity.PoolTableBlockEntity;
import net.elvador.jackpot.registry.JackpotMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class PoolConfigMenu extends TemplateMenu {
    public final int currentTableMode;
    public final int currentDifficulty;
    public final int currentAiStyle;
    public final boolean currentLowFriction;

    // Client side: reads what PoolTableBlock wrote when opening the menu
    public PoolConfigMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, playerInventory, buffer.readBlockPos(), buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readBoolean());
    }

    public PoolConfigMenu(int containerId, Inventory playerInventory, PoolTableBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity.getBlockPos(), blockEntity.getTableMode(), blockEntity.getDifficulty(),
                blockEntity.getAiStyle(), blockEntity.isLowFriction());
        // Call order sets the slot index: the first bindTemplate fills template slot 0 (the cost
        // at y 28) and the second fills slot 1 (the reward at y 60).
        bindTemplate(blockEntity.getPlayCost(), blockEntity::setPlayCost);
        bindTemplate(blockEntity.getReward(), blockEntity::setReward);
    }

    private PoolConfigMenu(int containerId, Inventory playerInventory, BlockPos pos,
                           int currentTableMode, int currentDifficulty, int currentAiStyle, boolean currentLowFriction) {
        // The 2 sizes the template container and has to match the number of addTemplateSlot calls
        // below.
        super(JackpotMenuTypes.POOL_CONFIG_MENU.get(), containerId, pos, 2);
        this.currentTableMode = currentTableMode;
        this.currentDifficulty = currentDifficulty;
        this.currentAiStyle = currentAiStyle;
        this.currentLowFriction = currentLowFriction;

        // Cost and reward under their labels on the right
        addTemplateSlot(128, 28);
        addTemplateSlot(128, 60);
        addPlayerInventory(playerInventory, 128);
    }
}
