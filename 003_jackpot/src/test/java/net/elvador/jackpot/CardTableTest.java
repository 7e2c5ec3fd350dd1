package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.elvador.jackpot.gui.menu.CardTableMenu;
import net.elvador.jackpot.network.JackpotPacketHandler.ServerboundTableActionPacket;
import net.elvador.jackpot.network.JackpotPacketHandler.TableCard;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Job 4: two players at a deck in table mode; the local one's client follows every action; hands go back on leaving. */
class CardTableTest extends Play {
    static final BlockPos POS = new BlockPos(0, 0, 2);

    /** The local client's table actions: {action, table index} with a card of the hand, or none. */
    static void act(String card, int... actionsAndIndices) throws Exception {
        host.call(() -> {
            for (int i = 0; i < actionsAndIndices.length; i += 2) {
                PacketDistributor.sendToServer(new ServerboundTableActionPacket(POS, actionsAndIndices[i], card, 10 * i, 20, actionsAndIndices[i + 1]));
            }
            return null;
        });
        host.ticks(1);
    }

    @Test
    void play() throws Exception {
        start("--client");
        ServerPlayer other = join(level, "Other");
        use(player, new ItemStack(JackpotItems.CARD_DECK.get()), POS);
        CardDeckBlockEntity deck = (CardDeckBlockEntity) level.getBlockEntity(POS);
        use(player, POS);
        CardTableMenu menu = (CardTableMenu) Minecraft.getInstance().player.containerMenu;
        assertEquals(54, menu.deckCount);

        act("", 0, -1, 0, -1, 0, -1, 0, -1); // draw four from the top
        assertEquals(List.of("joker_2", "joker_1", "king_of_spades", "queen_of_spades"), menu.clientHand);
        act("joker_2", 1, -1); // face up
        act("joker_1", 9, -1); // face down
        act("king_of_spades", 8, -1, 2, 0, 3, 1); // to the bottom of the deck, move card 0, flip card 1
        assertEquals(List.of(new TableCard("joker_2", 20, 20, true), new TableCard("joker_1", 0, 20, true)), menu.tableCards);
        assertEquals("king_of_spades", deck.getCards().get(0));

        // The other player draws: the local client sees the deck shrink
        use(other, POS);
        host.call(() -> { deck.handleTableAction(other, 0, "", 0, 0, -1); return null; });
        assertEquals(50, menu.deckCount);

        act("", 4, 0, 7, 0, 5, -1); // take card 0 back, card 1 (now 0) to the bottom, shuffle
        assertEquals(List.of(List.of(), List.of("queen_of_spades", "joker_2"), 51), List.of(menu.tableCards, menu.clientHand, menu.deckCount));
        host.call(() -> { Minecraft.getInstance().screen.onClose(); return null; });
        assertEquals(List.of(53, 54), List.of(deck.getCards().size(), deck.getAllCardsSafely().size()));
    }
}
