/*
 * Carries the outcome of a finished hand against the bot to listeners: the server player who
 * played, and whether they won, lost or pushed. The level, position and card deck block entity
 * come from JackpotGameEvent. Both fields are final, so a listener can only read them or cancel.
 */
package net.elvador.jackpot.event.custom;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Fired when a blackjack hand against the bot ends. Cancelling it skips the reward.
 */
public class BlackjackPayoutEvent extends JackpotGameEvent<CardDeckBlockEntity> implements ICancellableEvent {
    public enum PayoutResult { WIN, LOSS, PUSH }

    private final ServerPlayer player;
    private final PayoutResult result;

    public BlackjackPayoutEvent(Level level, BlockPos pos, ServerPlayer player, CardDeckBlockEntity blockEntity, PayoutResult result) {
        super(level, pos, blockEntity);
        this.player = player;
        this.result = result;
    }

    public ServerPlayer getPlayer() { return player; }
    public PayoutResult getResult() { return result; }
}
