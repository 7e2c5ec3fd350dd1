package net.elvador.jackpot;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.elvador.jackpot.block.entity.PoolTableBlockEntity;
import net.elvador.jackpot.block.entity.PoolTableBlockEntity.PoolBall;
import net.elvador.jackpot.event.custom.PoolPayoutEvent;
import net.elvador.jackpot.gui.menu.PoolMenu;
import net.elvador.jackpot.network.JackpotPacketHandler;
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
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class PoolTest {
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
    static PoolMenu menu() { return (PoolMenu) Minecraft.getInstance().player.containerMenu; }
    static void shoot(Host host, BlockPos pos, double angle, double power) throws Exception {
        host.call(() -> { PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPoolShotPacket(pos, angle, power)); return null; });
        host.ticks(1);
        for (int i = 0; i < 600 && (menu().ballsMoving || menu().currentPlayer == 2); i++) host.ticks(1);
    }

    @Test
    void play(@TempDir Path dir) throws Exception {
        Host host = Host.start(dir, "--client");
        ServerPlayer player = host.player();
        ServerLevel level = player.serverLevel();
        BlockPos pos = new BlockPos(0, 0, 2), head = pos.south(), chestPos = new BlockPos(3, 0, 0);
        List<PoolPayoutEvent> events = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(PoolPayoutEvent.class, events::add);
        Chest chest = host.call(() -> {
            level.setBlock(chestPos, Blocks.STONE.defaultBlockState(), 3);
            Chest c = new Chest(chestPos);
            level.setBlockEntity(c);
            c.setItem(0, new ItemStack(Items.DIAMOND, 64));
            player.getInventory().setItem(0, new ItemStack(JackpotBlocks.GREEN_POOL_TABLE.get()));
            player.getInventory().setItem(2, new ItemStack(Items.GOLD_INGOT, 64));
            return c;
        });
        click(host, pos);
        System.out.println("STATE " + level.getBlockState(pos) + " " + level.getBlockState(head));
        host.call(() -> { player.getInventory().setItem(0, new ItemStack(JackpotItems.DEALER_KEY.get())); return null; });
        click(host, head);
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
        mouse(host, 215, 40); // mode 1
        mouse(host, 215, 62); mouse(host, 215, 62); // difficulty 2
        mouse(host, 215, 84); mouse(host, 215, 84); // style 2
        mouse(host, 140, 110); // low friction
        mouse(host, 250, 110); // link
        host.ticks(2);
        click(host, chestPos);
        PoolTableBlockEntity be = (PoolTableBlockEntity) level.getBlockEntity(pos);
        System.out.println("CFG link " + be.getLinkedContainerPos() + " mode " + be.getTableMode() + " diff " + be.getDifficulty() + " style " + be.getAiStyle() + " lf " + be.isLowFriction() + " cost " + be.getPlayCost() + " rew " + be.getReward());
        host.call(() -> { player.getInventory().selected = 1; return null; });
        click(host, head);
        System.out.println("SCREEN " + Minecraft.getInstance().screen + " " + menu().getBlockPos() + " msg " + menu().gameMessage);
        shoot(host, pos, Math.PI / 2, 0.05);
        System.out.println("after soft: msg " + menu().gameMessage + " gold " + player.getInventory().getItem(2) + " chest " + chest.items.subList(0, 2));
        mouse(host, 265, 124); // reset
        host.ticks(2);
        System.out.println("after reset: msg " + menu().gameMessage + " balls " + menu().clientBalls.size());
        host.call(() -> {
            be.balls.clear();
            be.balls.add(new PoolBall(60, 26, 1));
            be.balls.add(new PoolBall(103, 20, 8));
            be.cueBallPocketed = true;
            be.syncToClients();
            return null;
        });
        mouse(host, 125 + 70, 9 + 36);
        host.ticks(2);
        System.out.println("placed: " + menu().cueBallPocketed + " " + menu().clientBalls.stream().map(b -> b.type + "@" + b.x + "," + b.y).toList());
        shoot(host, pos, -3 * Math.PI / 4, 0.3);
        System.out.println("shot1: msg " + menu().gameMessage + " " + menu().clientBalls.stream().map(b -> b.type + "@" + b.x + "," + b.y).toList() + " team " + menu().player1Team + " gold " + player.getInventory().getItem(2));
        PoolBall cue = menu().clientBalls.stream().filter(b -> b.type == 0).findFirst().get();
        shoot(host, pos, Math.atan2(20 - cue.y, 103 - cue.x), 0.5);
        System.out.println("shot2: msg " + menu().gameMessage + " events " + events.stream().map(e -> e.isPlayer1Wins()).toList() + " chest " + chest.items.subList(0, 2)
                + " drops " + host.call(() -> level.getEntitiesOfClass(ItemEntity.class, new AABB(-5, -5, -5, 5, 5, 5)).stream().map(e -> e.getItem() + "@" + e.position()).toList()));
        host.call(() -> { PacketDistributor.sendToServer(new JackpotPacketHandler.ServerboundPoolPlaceSpecificPacket(pos, 88, 60, 8)); return null; });
        host.ticks(2);
        System.out.println("inv " + player.getInventory().items.stream().filter(s -> !s.isEmpty()).toList());
        System.out.println("placed8: " + menu().clientBalls.stream().map(b -> b.type + "@" + b.x + "," + b.y).toList() + " " + menu().pocketedBalls);
        host.lines().stream().filter(l -> !l.contains("pool_ball")).forEach(l -> System.out.println("LINE " + l));
        host.stop();
    }
}
