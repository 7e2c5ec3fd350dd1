/*
 * Card deck block item whose right-click in the air opens a hand screen on the client. The cards
 * come from the CARDS data component, or from the full 54-card deck built once at class load when
 * that component is absent. The SELECTED_CARD component is passed along as well and is null when
 * unset. Opening the screen goes through a nested holder class.
 */
package net.elvador.jackpot.item;

import java.util.ArrayList;
import java.util.List;

import net.elvador.jackpot.gui.screen.CardHandScreen;
import net.elvador.jackpot.registry.JackpotDataComponents;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class CardDeckItem extends BlockItem {
    // Card names match the textures in textures/gui/cards: "<rank>_of_<suit>" plus two jokers
    public static final List<String> FULL_DECK = createFullDeck();

    public CardDeckItem(Block block, Properties properties) {
        super(block, properties);
    }

    /**
     * Four suits times thirteen ranks give 52 names in suit order: "ace_of_clubs" comes first and
     * "king_of_spades" is the 52nd. The two jokers then bring the total to 54.
     */
    private static List<String> createFullDeck() {
        List<String> deck = new ArrayList<>();
        for (String suit : new String[]{"clubs", "diamonds", "hearts", "spades"}) {
            for (String rank : new String[]{"ace", "2", "3", "4", "5", "6", "7", "8", "9", "10", "jack", "queen", "king"}) {
                deck.add(rank + "_of_" + suit);
            }
        }
        deck.add("joker_1");
        deck.add("joker_2");
        // List.copyOf makes the shared constant unmodifiable, so code that uses FULL_DECK as a
        // default cannot change it.
        return List.copyOf(deck);
    }

    // Right-click in the air: look at the hand of cards
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The server only reports success. sidedSuccess gives SUCCESS on the client, which swings
        // the arm, and CONSUME on the server.
        if (level.isClientSide) {
            ClientAccess.openHand(stack.getOrDefault(JackpotDataComponents.CARDS, FULL_DECK), stack.get(JackpotDataComponents.SELECTED_CARD));
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    // Kept apart so that a dedicated server never loads the screen classes
    private static class ClientAccess {
        private static void openHand(List<String> cards, String selectedCard) {
            Minecraft.getInstance().setScreen(new CardHandScreen(cards, selectedCard));
        }
    }
}
