/*
 * Spawns a dealer near a random player about once per day in each dimension. tick counts down a
 * per-dimension timer. When the timer runs out there is a 25 percent roll, then a check that no
 * dealer is within 64 blocks of the player, then up to ten tries to find a standing spot. The
 * timers live only in this object's map, so a new instance starts every dimension at a full day.
 */
package net.elvador.jackpot.world;

import java.util.HashMap;
import java.util.Map;

import net.elvador.jackpot.entity.custom.DealerEntity;
import net.elvador.jackpot.registry.JackpotEntityTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;

public class DealerSpawner {
    // One attempt per Minecraft day in each dimension
    private static final int SPAWN_DELAY = 24000;
    /**
     * A percentage: nextInt(100) below 25 passes, so 25 of the 100 values win.
     */
    private static final int SPAWN_CHANCE = 25;

    private final Map<ResourceKey<Level>, Integer> timers = new HashMap<>();

    public void tick(ServerLevel level) {
        // A dimension seen for the first time starts from the full delay, so its first attempt
        // comes after 24000 ticks.
        int timer = this.timers.getOrDefault(level.dimension(), SPAWN_DELAY) - 1;
        // The timer resets to the full delay when it reaches 0, so an attempt happens every
        // 24000th tick whether or not it succeeds.
        this.timers.put(level.dimension(), timer > 0 ? timer : SPAWN_DELAY);
        if (timer > 0) return;

        ServerPlayer player = level.getRandomPlayer();
        if (player == null || level.random.nextInt(100) >= SPAWN_CHANCE) return;

        // Only one dealer around a player at a time
        if (!level.getEntitiesOfClass(DealerEntity.class, player.getBoundingBox().inflate(64.0D)).isEmpty()) return;

        for (int attempt = 0; attempt < 10; attempt++) {
            // nextInt(33) - 16 gives -16 to 16 on x and z, starting 4 blocks above the player.
            BlockPos pos = player.blockPosition().offset(level.random.nextInt(33) - 16, 4, level.random.nextInt(33) - 16);

            // Walk down to the first floor with two free blocks above it
            for (int i = 0; i < 8; i++, pos = pos.below()) {
                // A spot needs a sturdy top face below it and empty blocks in the spot and the one
                // above, giving two blocks of room.
                if (level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)
                        && level.isEmptyBlock(pos) && level.isEmptyBlock(pos.above())) {
                    JackpotEntityTypes.DEALER.get().spawn(level, pos, MobSpawnType.EVENT);
                    // One spawned dealer ends the run; if all ten columns fail, nothing spawns
                    // until the timer next runs out.
                    return;
                }
            }
        }
    }
}
