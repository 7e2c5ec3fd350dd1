package net.elvador.jackpot.event.custom;

import javax.annotation.Nullable;

import net.elvador.jackpot.block.entity.PoolTableBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Fired when a game against the dealer ends on the 8-ball. Cancelling it skips the reward.
 */
public class PoolPayoutEvent extends Event implements ICancellableEvent {
    private final Level level;
    private final BlockPos pos;
    @Nullable
    private final Player player;
    private final PoolTableBlockEntity blockEntity;
    private final boolean player1Wins;

    public PoolPayoutEvent(Level level, BlockPos pos, @Nullable Player player, PoolTableBlockEntity blockEntity, boolean player1Wins) {
        this.level = level;
        this.pos = pos;
        this.player = player;
        this.blockEntity = blockEntity;
        this.player1Wins = player1Wins;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    @Nullable public Player getPlayer() { return player; }
    public PoolTableBlockEntity getBlockEntity() { return blockEntity; }
    public boolean isPlayer1Wins() { return player1Wins; }
}
