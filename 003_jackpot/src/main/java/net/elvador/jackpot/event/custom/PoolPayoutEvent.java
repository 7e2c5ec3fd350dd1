/*
 * Reports the end of a pool game against the dealer to listeners. It names the player involved,
 * who may be null, and says whether player 1 won. Both values are fixed when the event is built,
 * so a listener can read them or cancel the event.
 */
package net.elvador.jackpot.event.custom;

import javax.annotation.Nullable;

import net.elvador.jackpot.block.entity.PoolTableBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Fired when a game against the dealer ends on the 8-ball. Cancelling it skips the reward.
 */
public class PoolPayoutEvent extends JackpotGameEvent<PoolTableBlockEntity> implements ICancellableEvent {
    /**
     * May be null, as the constructor and getter allow, so listeners must check before using it.
     */
    @Nullable
    private final Player player;
    /**
     * True when player 1 won and false otherwise; the event does not say which side player 1 is.
     */
    private final boolean player1Wins;

    public PoolPayoutEvent(Level level, BlockPos pos, @Nullable Player player, PoolTableBlockEntity blockEntity, boolean player1Wins) {
        super(level, pos, blockEntity);
        this.player = player;
        this.player1Wins = player1Wins;
    }

    @Nullable public Player getPlayer() { return player; }
    public boolean isPlayer1Wins() { return player1Wins; }
}
