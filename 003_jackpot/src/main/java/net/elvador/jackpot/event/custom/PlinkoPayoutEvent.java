package net.elvador.jackpot.event.custom;

import javax.annotation.Nullable;

import net.elvador.jackpot.block.entity.PlinkoBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Fired when a chip lands: in the score spot (scored) or past the finish line.
 * Cancelling a scored chip skips the reward and the redstone pulse.
 */
public class PlinkoPayoutEvent extends JackpotGameEvent<PlinkoBlockEntity> implements ICancellableEvent {
    @Nullable
    private final Player player;
    private final boolean scored;

    public PlinkoPayoutEvent(Level level, BlockPos pos, @Nullable Player player, PlinkoBlockEntity blockEntity, boolean scored) {
        super(level, pos, blockEntity);
        this.player = player;
        this.scored = scored;
    }

    @Nullable public Player getPlayer() { return player; }
    public boolean isScored() { return scored; }
}
