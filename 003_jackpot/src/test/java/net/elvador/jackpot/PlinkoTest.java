package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.elvador.jackpot.block.entity.PlinkoBlockEntity;
import net.elvador.jackpot.event.custom.PlinkoPayoutEvent;
import net.elvador.jackpot.gui.menu.PlinkoMenu;
import net.elvador.jackpot.registry.JackpotBlocks;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class PlinkoTest {
    static class Chest extends RandomizableContainerBlockEntity {
        final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
        Chest(BlockPos pos) { super(new BlockEntityType<>((p, s) -> null, Set.of()), pos, Blocks.STONE.defaultBlockState()); }
        @Override protected NonNullList<ItemStack> getItems() { return items; }
    }

    static void click(Host host, BlockPos pos) throws Exception {
        host.call(() -> new ServerPlayerGameMode(host.player()).useItemOn(host.player(), host.player().level(),
                host.player().getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }
    static void mouse(Host host, int x, int y) throws Exception {
        host.call(() -> Minecraft.getInstance().screen.mouseClicked(x, y, 0));
    }

    @Test
    void play(@TempDir Path dir) throws Exception {
        Host host = Host.start(dir, "--client");
        ServerPlayer player = host.player();
        ServerLevel level = player.serverLevel();
        BlockPos pos = new BlockPos(0, 0, 2), chestPos = new BlockPos(3, 0, 0);
        List<PlinkoPayoutEvent> events = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(PlinkoPayoutEvent.class, events::add);
        Chest chest = host.call(() -> {
            level.setBlock(chestPos, Blocks.STONE.defaultBlockState(), 3);
            Chest c = new Chest(chestPos);
            level.setBlockEntity(c);
            c.setItem(0, new ItemStack(Items.DIAMOND, 64));
            player.getInventory().setItem(0, new ItemStack(JackpotBlocks.PLINKO.get()));
            player.getInventory().setItem(2, new ItemStack(Items.GOLD_INGOT, 64));
            return c;
        });
        click(host, pos);
        host.call(() -> { player.getInventory().setItem(0, new ItemStack(JackpotItems.DEALER_KEY.get())); return null; });
        System.out.println("STATE " + level.getBlockState(pos));
        click(host, pos);
        System.out.println("SCREEN " + Minecraft.getInstance().screen);
        host.call(() -> {
            var menu = player.containerMenu;
            menu.setCarried(new ItemStack(Items.GOLD_INGOT));
            menu.clicked(0, 0, ClickType.PICKUP, player);
            menu.setCarried(new ItemStack(Items.DIAMOND, 2));
            menu.clicked(1, 0, ClickType.PICKUP, player);
            menu.setCarried(ItemStack.EMPTY);
            return null;
        });
        mouse(host, 265, 64);
        mouse(host, 265, 89);
        mouse(host, 150, 114);
        mouse(host, 220, 114);
        host.ticks(2);
        click(host, chestPos);
        PlinkoBlockEntity be = (PlinkoBlockEntity) level.getBlockEntity(pos);
        System.out.println("CFG link " + be.getLinkedContainerPos() + " tex " + be.getChipTexture() + " multi " + be.allowMultipleChips + " loop " + be.loop + " cost " + be.getPlayCost() + " rew " + be.getReward());
        host.call(() -> { player.getInventory().selected = 1; return null; });
        click(host, pos);
        System.out.println("SCREEN " + Minecraft.getInstance().screen);
        for (int i = 0; i < 40 && events.stream().noneMatch(e -> e.isScored()); i++) {
            for (int k = 0; k < 8; k++) mouse(host, 125 + 50 + k * 10, 5);
            host.ticks(1);
            System.out.println("chips " + be.activeChips.size() + " client " + ((PlinkoMenu) Minecraft.getInstance().player.containerMenu).clientChips.size() + " events " + events.size());
            host.ticks(5);
        }
        System.out.println("events " + events.size() + " gold " + player.getInventory().getItem(2) + " chest " + chest.items.subList(0, 3) + " signal " + be.getRedstoneOutput()
                + " drops " + host.call(() -> level.getEntitiesOfClass(ItemEntity.class, new AABB(-5, -5, -5, 5, 5, 5)).stream().map(e -> e.getItem() + "@" + e.position()).toList()));
        host.ticks(21);
        System.out.println("signal " + be.getRedstoneOutput());
        host.lines().stream().filter(l -> !l.contains("plinko_chip_hit")).forEach(l -> System.out.println("LINE " + l));
        host.stop();
    }
}
