package net.elvador.jackpot.event.custom;

import javax.annotation.Nullable;

import net.elvador.jackpot.block.entity.PlinkoBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Fired when a chip lands: in the score spot (scored) or past the finish line.
 * Cancelling a scored chip skips the reward and the redstone pulse.
 */
public class PlinkoPayoutEvent extends Event implements ICancellableEvent {
    private final Level level;
    private final BlockPos pos;
    @Nullable
    private final Player player;
    private final PlinkoBlockEntity blockEntity;
    private final boolean scored;

    public PlinkoPayoutEvent(Level level, BlockPos pos, @Nullable Player player, PlinkoBlockEntity blockEntity, boolean scored) {
        this.level = level;
        this.pos = pos;
        this.player = player;
        this.blockEntity = blockEntity;
        this.scored = scored;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    @Nullable public Player getPlayer() { return player; }
    public PlinkoBlockEntity getBlockEntity() { return blockEntity; }
    public boolean isScored() { return scored; }
}
