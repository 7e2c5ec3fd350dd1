/*
 * Configuration menu for a card deck block, with two template slots for play cost and reward, the
 * player inventory, and three current settings for the screen. The server constructor takes the
 * settings from the block entity and binds each template to a block entity setter. The client
 * constructor reads position, table mode, blackjack mode and difficulty from the buffer in that
 * order, so the writer must keep the same order.
 */
package net.elvador.jackpot.gui.menu;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.elvador.jackpot.registry.JackpotMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class CardDeckConfigMenu extends TemplateMenu {
    public final int currentMode;
    public final int currentBlackjackMode;
    public final int currentDifficulty;

    // Client side: reads what CardDeckBlock wrote when opening the menu
    public CardDeckConfigMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, playerInventory, buffer.readBlockPos(), buffer.readInt(), buffer.readInt(), buffer.readInt());
    }

    public CardDeckConfigMenu(int containerId, Inventory playerInventory, CardDeckBlockEntity blockEntity) {
        this(containerId, playerInventory, blockEntity.getBlockPos(), blockEntity.getTableMode(), blockEntity.getBlackjackMode(),
                blockEntity.getDifficultyMode());
        // Bound only on the server, after the private constructor has added both template slots;
        // the client copy has no binding.
        bindTemplate(blockEntity.getPlayCost(), blockEntity::setPlayCost);
        bindTemplate(blockEntity.getReward(), blockEntity::setReward);
    }

    private CardDeckConfigMenu(int containerId, Inventory playerInventory, BlockPos pos, int currentMode, int currentBlackjackMode,
                               int currentDifficulty) {
        // The 2 matches the two addTemplateSlot calls below.
        super(JackpotMenuTypes.CARD_DECK_CONFIG_MENU.get(), containerId, pos, 2);
        this.currentMode = currentMode;
        this.currentBlackjackMode = currentBlackjackMode;
        this.currentDifficulty = currentDifficulty;

        // Cost and reward under their labels on the right
        addTemplateSlot(128, 28);
        addTemplateSlot(128, 60);
        // Inventory rows land at y 128, 146 and 164, and the hotbar at 186 (128 + 58).
        addPlayerInventory(playerInventory, 128);
    }
}
