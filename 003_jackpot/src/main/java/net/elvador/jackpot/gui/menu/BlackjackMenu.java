/*
 * Holds the client view of a blackjack game at a card deck block. It has no slots; the sync packet
 * writes the game view through updateState, and the screen reads the public fields. Opening from
 * the network buffer reads only the block position. On the server, closing the menu tells the
 * block entity that the player left.
 */
package net.elvador.jackpot.gui.menu;

import java.util.ArrayList;
import java.util.List;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.elvador.jackpot.registry.JackpotMenuTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class BlackjackMenu extends BlockMenu {
    // Client view of the game, filled by the blackjack sync packet
    public List<String> playerHand = new ArrayList<>();
    public List<String> dealerHand = new ArrayList<>();
    public int gameState = 0;       // 0: Betting, 1: Player Turn
    public String message = "";
    /**
     * Stays 0 until the first sync arrives.
     */
    public int role = 0;            // 1: PVP dealer, 2: PVP player, 3: spectator
    public int blackjackMode = 0;   // 0: Bot, 1: PVP
    public boolean playerWantsHit = false;
    public boolean playerStood = false;

    public BlackjackMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, playerInventory, buffer.readBlockPos());
    }

    public BlackjackMenu(int containerId, Inventory playerInventory, BlockPos pos) {
        super(JackpotMenuTypes.BLACKJACK_MENU.get(), containerId, pos);
    }

    /**
     * Replaces every field in one call; the lists are stored as passed, not copied, so later
     * changes to them show through.
     */
    public void updateState(List<String> playerHand, List<String> dealerHand, int gameState, String message, int role,
                            int blackjackMode, boolean playerWantsHit, boolean playerStood) {
        this.playerHand = playerHand;
        this.dealerHand = dealerHand;
        this.gameState = gameState;
        this.message = message;
        this.role = role;
        this.blackjackMode = blackjackMode;
        this.playerWantsHit = playerWantsHit;
        this.playerStood = playerStood;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // A PVP dealer or player leaving ends the round
        if (!player.level().isClientSide() && player.level().getBlockEntity(getBlockPos()) instanceof CardDeckBlockEntity be) {
            be.handlePlayerLeft(player);
        }
    }
}
