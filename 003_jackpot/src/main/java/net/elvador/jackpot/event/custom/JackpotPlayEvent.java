package net.elvador.jackpot.event.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Fired before a player plays. ALLOW skips the built-in payment, DENY stops the play, DEFAULT runs the built-in payment.
 */
public abstract class JackpotPlayEvent<T extends BlockEntity> extends JackpotGameEvent<T> {
    public enum PlayStatus { ALLOW, DENY, DEFAULT }

    private final Player player;
    private PlayStatus status = PlayStatus.DEFAULT;

    protected JackpotPlayEvent(Level level, BlockPos pos, Player player, T blockEntity) {
        super(level, pos, blockEntity);
        this.player = player;
    }

    public Player getPlayer() { return player; }
    public PlayStatus getStatus() { return status; }
    public void setStatus(PlayStatus status) { this.status = status; }
}
