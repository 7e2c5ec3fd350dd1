package net.elvador.jackpot.event.custom;

import net.elvador.jackpot.block.entity.PlinkoBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

/**
 * Fired before a chip is dropped. ALLOW skips the built-in payment, DENY stops the play,
 * DEFAULT runs the built-in payment.
 */
public class PlinkoPlayEvent extends Event {
    public enum PlayStatus { ALLOW, DENY, DEFAULT }

    private final Level level;
    private final BlockPos pos;
    private final Player player;
    private final PlinkoBlockEntity blockEntity;
    private PlayStatus status = PlayStatus.DEFAULT;

    public PlinkoPlayEvent(Level level, BlockPos pos, Player player, PlinkoBlockEntity blockEntity) {
        this.level = level;
        this.pos = pos;
        this.player = player;
        this.blockEntity = blockEntity;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public Player getPlayer() { return player; }
    public PlinkoBlockEntity getBlockEntity() { return blockEntity; }
    public PlayStatus getStatus() { return status; }
    public void setStatus(PlayStatus status) { this.status = status; }
}
