package net.elvador.jackpot.event.custom;

import net.elvador.jackpot.block.entity.SlotMachineBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Fired when the reels of a slot machine settle. Cancelling it skips the reward.
 */
public class SlotMachinePayoutEvent extends Event implements ICancellableEvent {
    public enum PayoutTier { NONE, TWO_MATCH, THREE_MATCH, JACKPOT }

    private final Level level;
    private final BlockPos pos;
    private final SlotMachineBlockEntity blockEntity;
    private final int power;
    private final PayoutTier tier;

    public SlotMachinePayoutEvent(Level level, BlockPos pos, SlotMachineBlockEntity blockEntity, int power, PayoutTier tier) {
        this.level = level;
        this.pos = pos;
        this.blockEntity = blockEntity;
        this.power = power;
        this.tier = tier;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public SlotMachineBlockEntity getBlockEntity() { return blockEntity; }
    public int getPower() { return power; }
    public PayoutTier getTier() { return tier; }
}
