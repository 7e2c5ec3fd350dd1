package net.elvador.jackpot;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.elvador.jackpot.event.custom.BlackjackPayoutEvent;
import net.elvador.jackpot.gui.menu.BlackjackMenu;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class BlackjackTest {
    static class Chest extends RandomizableContainerBlockEntity {
        final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
        Chest(BlockPos pos) { super(new BlockEntityType<>((p, s) -> null, Set.of()), pos, Blocks.STONE.defaultBlockState()); }
        @Override protected NonNullList<ItemStack> getItems() { return items; }
    }
    static void click(Host host, ServerPlayer p, BlockPos pos) throws Exception {
        host.call(() -> new ServerPlayerGameMode(p).useItemOn(p, p.level(),
                p.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }
    static void mouse(Host host, int x, int y) throws Exception {
        host.call(() -> Minecraft.getInstance().screen.mouseClicked(x, y, 0));
        host.ticks(40);
    }
    static BlackjackMenu menu() { return (BlackjackMenu) Minecraft.getInstance().player.containerMenu; }
    static String show() { var m = menu(); return "p " + m.playerHand + " d " + m.dealerHand + " st " + m.gameState + " msg " + m.message + " role " + m.role + " mode " + m.blackjackMode + " hit " + m.playerWantsHit + " stood " + m.playerStood; }

    @Test
    void play(@TempDir Path dir) throws Exception {
        Host host = Host.start(dir, "--client");
        ServerPlayer player = host.player();
        ServerLevel level = player.serverLevel();
        BlockPos pos = new BlockPos(0, 0, 2), chestPos = new BlockPos(3, 0, 0);
        List<BlackjackPayoutEvent> events = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(BlackjackPayoutEvent.class, events::add);
        Chest chest = host.call(() -> {
            level.setBlock(chestPos, Blocks.STONE.defaultBlockState(), 3);
            Chest c = new Chest(chestPos);
            level.setBlockEntity(c);
            c.setItem(0, new ItemStack(Items.DIAMOND, 64));
            player.getInventory().setItem(0, new ItemStack(JackpotItems.CARD_DECK.get()));
            player.getInventory().setItem(2, new ItemStack(Items.GOLD_INGOT, 64));
            return c;
        });
        click(host, player, pos);
        CardDeckBlockEntity be = (CardDeckBlockEntity) level.getBlockEntity(pos);
        host.call(() -> {
            be.setConfig(1, 0, 0);
            be.setPlayCost(new ItemStack(Items.GOLD_INGOT));
            be.setReward(new ItemStack(Items.DIAMOND, 2));
            be.setLinkedContainerPos(chestPos);
            return null;
        });
        click(host, player, pos);
        System.out.println("SCREEN " + Minecraft.getInstance().screen + " " + show());
        int games = 0;
        while (events.stream().noneMatch(e -> e.getResult() == BlackjackPayoutEvent.PayoutResult.WIN) && games < 40) {
            games++;
            mouse(host, 150, 215);
            System.out.println("deal " + show());
            if (menu().gameState == 1) { mouse(host, 150, 215); System.out.println("hit " + show()); }
            if (menu().gameState == 1) { mouse(host, 220, 215); System.out.println("stand " + show()); }
        }
        System.out.println("games " + games + " events " + events.stream().map(e -> e.getResult()).toList() + " gold " + player.getInventory().getItem(2) + " chest " + chest.items.subList(0, 2)
            + " inv " + player.getInventory().items.stream().filter(s -> !s.isEmpty()).toList());
        // PvP
        ServerPlayer other = host.call(() -> {
            ServerPlayer o = new ServerPlayer(level, "Other");
            host.server().getPlayerList().getPlayers().add(o);
            be.setConfig(1, 1, 0);
            return o;
        });
        host.call(() -> { Minecraft.getInstance().screen.onClose(); return null; });
        click(host, player, pos);
        System.out.println("pvp open " + show());
        mouse(host, 200, 100);
        System.out.println("dealer " + show());
        click(host, other, pos);
        host.ticks(1);
        System.out.println("other joined " + show());
        host.call(() -> Minecraft.getInstance().screen.keyPressed(32, 0, 0)); host.ticks(40);
        System.out.println("dealt " + show());
        host.call(() -> { be.handleBlackjackAction(other, 0); return null; });
        System.out.println("wants hit " + show());
        host.call(() -> Minecraft.getInstance().screen.keyPressed(32, 0, 0)); host.ticks(40);
        System.out.println("hit " + show());
        host.call(() -> { other.closeContainer(); return null; });
        System.out.println("left " + show());
        host.lines().forEach(l -> System.out.println("LINE " + l));
        host.stop();
    }
}
