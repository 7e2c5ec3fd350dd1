/*
 * Configuration menu for a plinko block, with cost and reward template slots side by side at y 28,
 * the player inventory, and the chip texture plus two flags for the screen. The server builds it
 * from the block entity and binds each template to a setter. The client reads position, an int
 * texture and two booleans in that order, so the writer must match it.
 */
package net.elvador.jackpot.gui.menu;

import net.elvador.jackpot.block.entity.PlinkoBlockEntity;
import net.elvador.jackpot.registry.JackpotMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class PlinkoConfigMenu extends TemplateMenu {
    public final int currentTexture;
    public final boolean allowMultipleChips;
    public final boolean loop;

    // Client side: reads what PlinkoBlock wrote when opening the menu
    public PlinkoConfigMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, playerInventory, buffer.readBlockPos(), buffer.readInt(), buffer.readBoolean(), buffer.readBoolean());
    }

    public PlinkoConfigMenu(int containerId, Inventory playerInventory, PlinkoBlockEntity blockEntity) {
        // The two flags are read straight from the block entity's public fields, while the texture
        // comes through a getter.
        this(containerId, playerInventory, blockEntity.getBlockPos(), blockEntity.getChipTexture(), blockEntity.allowMultipleChips, blockEntity.loop);
        bindTemplate(blockEntity.getPlayCost(), blockEntity::setPlayCost);
        bindTemplate(blockEntity.getReward(), blockEntity::setReward);
    }

    private PlinkoConfigMenu(int containerId, Inventory playerInventory, BlockPos pos, int currentTexture, boolean allowMultipleChips, boolean loop) {
        // The 2 matches the two template slots added below.
        super(JackpotMenuTypes.PLINKO_CONFIG_MENU.get(), containerId, pos, 2);
        this.currentTexture = currentTexture;
        this.allowMultipleChips = allowMultipleChips;
        this.loop = loop;

        // Cost and reward under their labels
        addTemplateSlot(44, 28);
        addTemplateSlot(116, 28);
        // Inventory rows land at y 128, 146 and 164, and the hotbar at 186.
        addPlayerInventory(playerInventory, 128);
    }
}
