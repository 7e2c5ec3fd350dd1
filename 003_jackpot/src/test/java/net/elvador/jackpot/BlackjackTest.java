package net.elvador.jackpot;

import static net.elvador.jackpot.SlotMachineTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.elvador.jackpot.event.custom.BlackjackPayoutEvent;
import net.elvador.jackpot.event.custom.BlackjackPayoutEvent.PayoutResult;
import net.elvador.jackpot.gui.menu.BlackjackMenu;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 5: paid games against the dealer until a win; then the deck in PVP mode, the local player dealing to another. */
class BlackjackTest {
    static Host host;

    static BlackjackMenu menu() {
        return (BlackjackMenu) Minecraft.getInstance().player.containerMenu;
    }

    /** A click on the screen (a mouse position) or, with no position, the dealer's space key; then the dealing animation. */
    static void press(int... xy) throws Exception {
        host.call(() -> xy.length > 0 ? Minecraft.getInstance().screen.mouseClicked(xy[0], xy[1], 0) : Minecraft.getInstance().screen.keyPressed(32, 0, 0));
        host.ticks(40);
    }

    @Test
    void play(@TempDir Path dir) throws Exception {
        host = Host.start(dir, "--client");
        ServerPlayer player = host.player();
        ServerLevel level = player.serverLevel();
        BlockPos pos = new BlockPos(0, 0, 2), chestPos = new BlockPos(3, 0, 0);
        List<PayoutResult> results = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(BlackjackPayoutEvent.class, e -> results.add(e.getResult()));
        SlotMachineTest.Chest chest = host.call(() -> {
            player.getInventory().setItem(0, new ItemStack(JackpotItems.CARD_DECK.get()));
            player.getInventory().setItem(2, new ItemStack(Items.GOLD_INGOT, 64));
            return new SlotMachineTest.Chest(level, chestPos, new ItemStack(Items.DIAMOND, 64));
        });
        use(host, player, pos);
        CardDeckBlockEntity deck = (CardDeckBlockEntity) level.getBlockEntity(pos);
        host.call(() -> {
            deck.setConfig(1, 0, 0);
            deck.setPlayCost(new ItemStack(Items.GOLD_INGOT));
            deck.setReward(new ItemStack(Items.DIAMOND, 2));
            deck.setLinkedContainerPos(chestPos);
            return null;
        });
        use(host, player, pos);

        // Deal, hit, stand (Deal and Hit are one button), until a game is won
        int games = 0;
        while (!results.contains(PayoutResult.WIN) && games++ < 40) {
            press(150, 215);
            if (menu().gameState == 1) press(150, 215);
            if (menu().gameState == 1) press(220, 215);
            assertEquals(games, results.size());
        }
        assertTrue(menu().message.contains("Win"));
        assertEquals(List.of(64 - games, games, 62), List.of(player.getInventory().getItem(2).getCount(), chest.items.get(1).getCount(), chest.items.get(0).getCount()));
        assertTrue(player.getInventory().items.stream().anyMatch(s -> s.is(Items.DIAMOND) && s.getCount() == 2));

        // PVP: the local player takes the dealer's role, the other one joins as the player and stands
        ServerPlayer other = host.call(() -> {
            ServerPlayer o = new ServerPlayer(level, "Other");
            host.server().getPlayerList().getPlayers().add(o);
            deck.setConfig(1, 1, 0);
            return o;
        });
        host.call(() -> { Minecraft.getInstance().screen.onClose(); return null; });
        use(host, player, pos);
        press(200, 100);
        use(host, other, pos);
        press();
        assertEquals(List.of(2, 2, 1), List.of(menu().playerHand.size(), menu().dealerHand.size(), menu().role));
        host.call(() -> { deck.handleBlackjackAction(other, 1); return null; });
        for (int i = 0; i < 10 && menu().gameState == 1; i++) press();
        assertTrue(menu().message.matches(".*(Wins|Push)!.*"), menu().message);

        press();
        host.call(() -> { other.closeContainer(); return null; });
        assertEquals(List.of(List.of(), 0, "Player left."), List.of(menu().playerHand, menu().gameState, menu().message));
        host.stop();
    }
}
