package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.elvador.jackpot.entity.custom.SeatEntity;
import net.elvador.jackpot.registry.JackpotBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

// Job 9: a right-click on a stool seats the player on a seat entity; getting up removes the seat.
class StoolTest {
    @Test
    void seatsThePlayerUntilHeGetsUp(@TempDir Path dir) throws Exception {
        Host host = Host.start(dir);
        ServerLevel level = host.server().overworld();
        ServerPlayer player = host.player();
        BlockPos floor = new BlockPos(0, 63, 0), pos = floor.above();
        host.call(() -> {
            level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
            ServerPlayerGameMode gameMode = new ServerPlayerGameMode(player);
            ItemStack stool = new ItemStack(JackpotBlocks.RED_STOOL.get());
            player.setItemInHand(InteractionHand.MAIN_HAND, stool);
            gameMode.useItemOn(player, level, stool, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false));
            return gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        });
        host.ticks(2);
        List<SeatEntity> seats = host.call(() -> level.getEntitiesOfClass(SeatEntity.class, new AABB(pos)));
        assertEquals(1, seats.size());
        assertEquals(player, seats.get(0).getFirstPassenger());

        host.call(() -> { player.stopRiding(); return null; });
        host.ticks(2);
        assertTrue(seats.get(0).isRemoved());
        host.stop();
    }
}
