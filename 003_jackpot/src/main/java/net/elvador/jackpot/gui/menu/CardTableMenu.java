/*
 * Holds the client view of a card table at a card deck block: deck size, cards on the table and
 * the viewer's own hand. updateState replaces all three when the table sync packet arrives. The
 * menu has no slots, and the block position from the buffer is all it needs to open. On close, the
 * server player is passed to the block entity.
 */
package net.elvador.jackpot.gui.menu;

import java.util.ArrayList;
import java.util.List;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.elvador.jackpot.network.JackpotPacketHandler;
import net.elvador.jackpot.registry.JackpotMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class CardTableMenu extends BlockMenu {
    // Client view of the table, filled by the table sync packet
    public int deckCount = 0;
    public List<JackpotPacketHandler.TableCard> tableCards = new ArrayList<>();
    public List<String> clientHand = new ArrayList<>();

    public CardTableMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, playerInventory, buffer.readBlockPos());
    }

    public CardTableMenu(int containerId, Inventory playerInventory, BlockPos pos) {
        super(JackpotMenuTypes.CARD_TABLE_MENU.get(), containerId, pos);
    }

    /**
     * The lists are stored by reference, not copied.
     */
    public void updateState(int deckCount, List<JackpotPacketHandler.TableCard> tableCards, List<String> hand) {
        this.deckCount = deckCount;
        this.tableCards = tableCards;
        this.clientHand = hand;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Cards still in hand go back into the deck when the player leaves the table
        if (player instanceof ServerPlayer serverPlayer && player.level().getBlockEntity(getBlockPos()) instanceof CardDeckBlockEntity be) {
            be.returnHand(serverPlayer);
        }
    }
}
