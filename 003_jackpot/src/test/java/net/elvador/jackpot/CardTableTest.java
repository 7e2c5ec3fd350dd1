package net.elvador.jackpot;

import java.nio.file.Path;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.elvador.jackpot.gui.menu.CardTableMenu;
import net.elvador.jackpot.network.JackpotPacketHandler.ServerboundTableActionPacket;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class CardTableTest {
    static void click(Host host, ServerPlayer p, BlockPos pos) throws Exception {
        host.call(() -> new ServerPlayerGameMode(p).useItemOn(p, p.level(),
                p.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }
    static CardTableMenu menu() { return (CardTableMenu) Minecraft.getInstance().player.containerMenu; }
    static String show() { var m = menu(); return "deck " + m.deckCount + " table " + m.tableCards + " hand " + m.clientHand; }

    @Test
    void play(@TempDir Path dir) throws Exception {
        Host host = Host.start(dir, "--client");
        ServerPlayer player = host.player();
        ServerLevel level = player.serverLevel();
        BlockPos pos = new BlockPos(0, 0, 2);
        ServerPlayer other = host.call(() -> {
            player.getInventory().setItem(0, new ItemStack(JackpotItems.CARD_DECK.get()));
            ServerPlayer o = new ServerPlayer(level, "Other");
            host.server().getPlayerList().getPlayers().add(o);
            return o;
        });
        click(host, player, pos);
        click(host, player, pos);
        System.out.println("SCREEN " + Minecraft.getInstance().screen + " " + show());
        host.call(() -> {
            for (int a : new int[] {0, 0, 0}) PacketDistributor.sendToServer(new ServerboundTableActionPacket(pos, a, "", 0, 0, -1));
            return null;
        });
        host.ticks(1);
        System.out.println("drew " + show());
        String c0 = menu().clientHand.get(0), c1 = menu().clientHand.get(1), c2 = menu().clientHand.get(2);
        host.call(() -> {
            PacketDistributor.sendToServer(new ServerboundTableActionPacket(pos, 1, c0, 10, 20, -1));
            PacketDistributor.sendToServer(new ServerboundTableActionPacket(pos, 9, c1, 30, 40, -1));
            PacketDistributor.sendToServer(new ServerboundTableActionPacket(pos, 2, "", 50, 60, 0));
            PacketDistributor.sendToServer(new ServerboundTableActionPacket(pos, 3, "", 0, 0, 1));
            PacketDistributor.sendToServer(new ServerboundTableActionPacket(pos, 8, c2, 0, 0, -1));
            return null;
        });
        host.ticks(1);
        System.out.println("played " + show());
        click(host, other, pos);
        host.call(() -> { ((CardDeckBlockEntity) level.getBlockEntity(pos)).handleTableAction(other, 0, "", 0, 0, -1); return null; });
        System.out.println("other drew " + show() + " othermenu " + other.containerMenu);
        host.call(() -> {
            PacketDistributor.sendToServer(new ServerboundTableActionPacket(pos, 4, "", 0, 0, 0));
            PacketDistributor.sendToServer(new ServerboundTableActionPacket(pos, 7, "", 0, 0, 0));
            PacketDistributor.sendToServer(new ServerboundTableActionPacket(pos, 5, "", 0, 0, -1));
            return null;
        });
        host.ticks(1);
        System.out.println("back " + show());
        var be = (CardDeckBlockEntity) level.getBlockEntity(pos);
        System.out.println("bottom " + be.getCards().get(0) + " c2 " + c2 + " c1 " + c1);
        host.call(() -> { Minecraft.getInstance().screen.onClose(); return null; });
        System.out.println("closed: cards " + be.getCards().size() + " all " + be.getAllCardsSafely().size() + " screen " + Minecraft.getInstance().screen);
        host.lines().forEach(l -> System.out.println("LINE " + l));
        host.stop();
    }
}
