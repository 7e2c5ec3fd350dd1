package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.elvador.jackpot.event.custom.BlackjackPayoutEvent;
import net.elvador.jackpot.event.custom.BlackjackPayoutEvent.PayoutResult;
import net.elvador.jackpot.gui.menu.BlackjackMenu;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** Job 5: paid games against the dealer until a win; then the deck in PVP mode, the local player dealing to another. */
class BlackjackTest extends Play {
    static BlackjackMenu menu() {
        return (BlackjackMenu) Minecraft.getInstance().player.containerMenu;
    }

    /** A click on the screen (a mouse position) or, with no position, the dealer's space key; then the dealing animation. */
    static void press(int... xy) throws Exception {
        host.call(() -> xy.length > 0 ? Minecraft.getInstance().screen.mouseClicked(xy[0], xy[1], 0) : Minecraft.getInstance().screen.keyPressed(32, 0, 0));
        host.ticks(40);
    }

    @Test
    void play() throws Exception {
        start("--client");
        BlockPos pos = new BlockPos(0, 0, 2), chestPos = new BlockPos(3, 0, 0);
        List<PayoutResult> results = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(BlackjackPayoutEvent.class, e -> results.add(e.getResult()));
        ChestBlockEntity chest = casino(JackpotItems.CARD_DECK.get(), 64, chestPos);
        use(player, pos);
        CardDeckBlockEntity deck = (CardDeckBlockEntity) level.getBlockEntity(pos);
        host.call(() -> {
            deck.setConfig(1, 0, 0);
            deck.setPlayCost(new ItemStack(Items.GOLD_INGOT));
            deck.setReward(new ItemStack(Items.DIAMOND, 2));
            deck.setLinkedContainerPos(chestPos);
            return null;
        });
        use(player, pos);

        // Deal, hit, stand (Deal and Hit are one button), until a game is won
        int games = 0;
        while (!results.contains(PayoutResult.WIN) && games++ < 40) {
            press(150, 215);
            if (menu().gameState == 1) press(150, 215);
            if (menu().gameState == 1) press(220, 215);
            assertEquals(games, results.size());
        }
        assertTrue(menu().message.contains("Win"));
        assertEquals(List.of(64 - games, games, 62), List.of(player.getInventory().getItem(2).getCount(), chest.getItem(1).getCount(), chest.getItem(0).getCount()));
        assertTrue(player.getInventory().items.stream().anyMatch(s -> s.is(Items.DIAMOND) && s.getCount() == 2));

        // PVP: the local player takes the dealer's role, the other one joins as the player and stands
        ServerPlayer other = join(level, "Other");
        host.call(() -> {
            deck.setConfig(1, 1, 0);
            Minecraft.getInstance().screen.onClose();
            return null;
        });
        use(player, pos);
        press(200, 100);
        use(other, pos);
        press();
        assertEquals(List.of(2, 2, 1), List.of(menu().playerHand.size(), menu().dealerHand.size(), menu().role));
        host.call(() -> { deck.handleBlackjackAction(other, 1); return null; });
        for (int i = 0; i < 10 && menu().gameState == 1; i++) press();
        assertTrue(menu().message.matches(".*(Wins|Push)!.*"), menu().message);

        press();
        host.call(() -> { other.closeContainer(); return null; });
        assertEquals(List.of(List.of(), 0, "Player left."), List.of(menu().playerHand, menu().gameState, menu().message));
    }
}
