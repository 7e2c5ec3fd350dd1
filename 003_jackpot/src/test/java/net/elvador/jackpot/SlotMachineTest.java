package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.elvador.jackpot.block.entity.SlotMachineBlockEntity;
import net.elvador.jackpot.event.custom.SlotMachinePayoutEvent;
import net.elvador.jackpot.gui.screen.SlotMachineScreen;
import net.elvador.jackpot.registry.JackpotBlocks;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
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

class SlotMachineTest {
    static class Chest extends RandomizableContainerBlockEntity {
        final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
        Chest(BlockPos pos) { super(new BlockEntityType<>((p, s) -> null, Set.of()), pos, Blocks.STONE.defaultBlockState()); }
        @Override protected NonNullList<ItemStack> getItems() { return items; }
    }

    static void click(Host host, BlockPos pos) throws Exception {
        host.call(() -> new ServerPlayerGameMode(host.player()).useItemOn(host.player(), host.player().level(),
                host.player().getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    @Test
    void play(@TempDir Path dir) throws Exception {
        Host host = Host.start(dir, "--client");
        ServerPlayer player = host.player();
        ServerLevel level = player.serverLevel();
        BlockPos pos = new BlockPos(0, 0, 2), chestPos = new BlockPos(3, 0, 0);
        List<SlotMachinePayoutEvent> events = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(SlotMachinePayoutEvent.class, events::add);
        Chest chest = host.call(() -> {
            level.setBlock(pos, JackpotBlocks.RED_SLOT_MACHINE.get().defaultBlockState(), 3);
            JackpotBlocks.RED_SLOT_MACHINE.get().setPlacedBy(level, pos, level.getBlockState(pos), player, ItemStack.EMPTY);
            level.setBlock(chestPos, Blocks.STONE.defaultBlockState(), 3);
            Chest c = new Chest(chestPos);
            level.setBlockEntity(c);
            c.setItem(0, new ItemStack(Items.DIAMOND, 5));
            player.getInventory().setItem(0, new ItemStack(JackpotItems.DEALER_KEY.get()));
            player.getInventory().setItem(1, new ItemStack(Items.GOLD_INGOT, 3));
            return c;
        });
        click(host, pos);
        Object screen = Minecraft.getInstance().screen;
        System.out.println("SCREEN " + screen);
        host.call(() -> {
            var menu = player.containerMenu;
            menu.setCarried(new ItemStack(Items.DIAMOND, 2));
            for (int i = 0; i < 3; i++) menu.clicked(i, 0, ClickType.PICKUP, player);
            menu.setCarried(new ItemStack(Items.GOLD_INGOT));
            menu.clicked(3, 0, ClickType.PICKUP, player);
            menu.setCarried(ItemStack.EMPTY);
            var s = (SlotMachineScreen) Minecraft.getInstance().screen;
            for (String[] f : new String[][] {{"winChanceBox", "100"}, {"twoMatchBox", "1"}, {"threeMatchBox", "1"}, {"jackpotBox", "98"}}) {
                var field = SlotMachineScreen.class.getDeclaredField(f[0]);
                field.setAccessible(true);
                ((EditBox) field.get(s)).setValue(f[1]);
            }
            s.onClose();
            return null;
        });
        click(host, pos);
        host.call(() -> { Minecraft.getInstance().screen.mouseClicked(240, 95, 0); return null; });
        host.ticks(1);
        click(host, chestPos);
        SlotMachineBlockEntity be = (SlotMachineBlockEntity) level.getBlockEntity(pos);
        System.out.println("LINK " + be.getLinkedContainerPos() + " win " + be.winChance + " " + be.jackpotChance + " cost " + be.getPlayCost());
        host.call(() -> { player.getInventory().selected = 2; return null; });
        click(host, pos);
        System.out.println("gold " + player.getInventory().getItem(1) + " chest " + chest.items.get(1) + " rolling " + be.rolling + " " + be.slot1 + be.slot2 + be.slot3);
        host.ticks(61);
        System.out.println("events " + events.size() + " power " + level.getBlockState(pos) + " chest " + chest.items.get(0)
                + " drops " + host.call(() -> level.getEntitiesOfClass(ItemEntity.class, new AABB(-5, -5, -5, 5, 5, 5)).stream().map(e -> e.getItem() + "@" + e.position()).toList()));
        host.ticks(80);
        System.out.println("after " + level.getBlockState(pos) + " rolling " + be.rolling);
        host.lines().forEach(l -> System.out.println("LINE " + l));
        host.stop();
    }
}
