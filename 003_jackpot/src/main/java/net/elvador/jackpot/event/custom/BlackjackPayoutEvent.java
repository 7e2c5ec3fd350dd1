package net.elvador.jackpot.event.custom;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Fired when a blackjack hand against the bot ends. Cancelling it skips the reward.
 */
public class BlackjackPayoutEvent extends Event implements ICancellableEvent {
    public enum PayoutResult { WIN, LOSS, PUSH }

    private final Level level;
    private final BlockPos pos;
    private final ServerPlayer player;
    private final CardDeckBlockEntity blockEntity;
    private final PayoutResult result;

    public BlackjackPayoutEvent(Level level, BlockPos pos, ServerPlayer player, CardDeckBlockEntity blockEntity, PayoutResult result) {
        this.level = level;
        this.pos = pos;
        this.player = player;
        this.blockEntity = blockEntity;
        this.result = result;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public ServerPlayer getPlayer() { return player; }
    public CardDeckBlockEntity getBlockEntity() { return blockEntity; }
    public PayoutResult getResult() { return result; }
}
