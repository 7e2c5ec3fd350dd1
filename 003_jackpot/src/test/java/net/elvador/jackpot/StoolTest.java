/*
 * Places a stool on a stone floor, right-clicks it with an empty hand, and checks that one seat
 * entity in that block carries the player and is removed two ticks after he stops riding.
 */
package net.elvador.jackpot;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.elvador.jackpot.entity.custom.SeatEntity;
import net.elvador.jackpot.registry.JackpotBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

// Job 9: a right-click on a stool seats the player on a seat entity; getting up removes the seat.
class StoolTest extends Play {
    @Test
    void seatsThePlayerUntilHeGetsUp() throws Exception {
        start();
        BlockPos floor = new BlockPos(0, 63, 0), pos = floor.above();
        host.call(() -> level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3));
        use(player, new ItemStack(JackpotBlocks.RED_STOOL.get()), floor);
        use(player, ItemStack.EMPTY, pos);
        host.ticks(2);
        // AABB(pos) is the single block the stool stands in, so a seat anywhere else is not
        // counted.
        List<SeatEntity> seats = host.call(() -> level.getEntitiesOfClass(SeatEntity.class, new AABB(pos)));
        assertEquals(1, seats.size());
        assertEquals(player, seats.get(0).getFirstPassenger());

        host.call(() -> { player.stopRiding(); return null; });
        host.ticks(2);
        assertTrue(seats.get(0).isRemoved());
    }
}
