package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.elvador.jackpot.block.entity.ChipBlockEntity;
import net.elvador.jackpot.block.entity.StogieBoxBlockEntity;
import net.elvador.jackpot.registry.JackpotBlocks;
import net.elvador.jackpot.registry.JackpotDataComponents;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

// Job 7: chips stacked on a chip block, taken back and dropped; stogies put in a stogie box, taken back and dropped.
class ChipAndStogieBoxTest {
    @TempDir
    static Path dir;
    static Host host;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(dir);
        level = host.server().overworld();
        player = host.player();
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
    }

    static void rightClick(BlockPos pos, ItemStack held) throws Exception {
        host.call(() -> {
            player.setItemInHand(InteractionHand.MAIN_HAND, held);
            return new ServerPlayerGameMode(player).useItemOn(player, level, held, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0.5, 0), Direction.UP, pos, false));
        });
    }

    static List<ItemStack> drops(BlockPos pos) throws Exception {
        return host.call(() -> level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream().map(ItemEntity::getItem).toList());
    }

    @Test
    void chipsStackInThreeTowersOfEight() throws Exception {
        BlockPos floor = new BlockPos(0, 63, 0), pos = floor.above();
        host.call(() -> level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3));
        ItemStack chips = new ItemStack(JackpotItems.CHIP.get(), 30);
        chips.set(JackpotDataComponents.CHIP_COLOR.get(), 3);
        rightClick(floor, chips);
        for (int i = 1; i < 25; i++) rightClick(pos, chips); // the 25th goes on a new block above
        ChipBlockEntity block = (ChipBlockEntity) level.getBlockEntity(pos);
        for (int t = 0; t < 3; t++) assertEquals(8, block.getChips(t).size());
        assertEquals(1, ((ChipBlockEntity) level.getBlockEntity(pos.above())).getChips(0).size());
        assertEquals(5, chips.getCount());

        rightClick(pos, ItemStack.EMPTY);
        ItemStack taken = player.getInventory().getItem(0);
        assertEquals(3, taken.get(JackpotDataComponents.CHIP_COLOR.get()));
        host.call(() -> new ServerPlayerGameMode(player).destroyBlock(pos));
        assertEquals(23, drops(pos).stream().filter(s -> s.is(JackpotItems.CHIP.get())).count());
    }

    @Test
    void stogieBoxHoldsEight() throws Exception {
        BlockPos floor = new BlockPos(10, 63, 0), pos = floor.above();
        host.call(() -> level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3));
        rightClick(floor, new ItemStack(JackpotBlocks.STOGIE_BOX.get()));
        ItemStack stogie = null;
        for (int i = 0; i < 9; i++) rightClick(pos, stogie = new ItemStack(JackpotItems.STOGIE.get()));
        StogieBoxBlockEntity box = (StogieBoxBlockEntity) level.getBlockEntity(pos);
        assertEquals(8, box.getStogieCount());
        assertEquals(1, stogie.getCount()); // the ninth stays in hand

        rightClick(pos, ItemStack.EMPTY);
        assertEquals(7, box.getStogieCount());
        assertTrue(player.getInventory().getItem(0).is(JackpotItems.STOGIE.get()));
        host.call(() -> new ServerPlayerGameMode(player).destroyBlock(pos));
        List<ItemStack> drops = drops(pos);
        assertEquals(7, drops.stream().filter(s -> s.is(JackpotItems.STOGIE.get())).count());
        assertEquals(1, drops.stream().filter(s -> s.is(JackpotBlocks.STOGIE_BOX.get().asItem())).count());
    }
}
