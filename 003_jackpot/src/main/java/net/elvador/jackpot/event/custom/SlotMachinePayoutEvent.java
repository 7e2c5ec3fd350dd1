/*
 * Hands listeners the settled result of a slot machine spin: an integer power and a match tier.
 * Both are read-only after construction.
 */
package net.elvador.jackpot.event.custom;

import net.elvador.jackpot.block.entity.SlotMachineBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Fired when the reels of a slot machine settle. Cancelling it skips the reward.
 */
public class SlotMachinePayoutEvent extends JackpotGameEvent<SlotMachineBlockEntity> implements ICancellableEvent {
    /**
     * Declared from NONE through JACKPOT, so their ordinals run from 0 to 3 in that order.
     */
    public enum PayoutTier { NONE, TWO_MATCH, THREE_MATCH, JACKPOT }

    private final int power;
    private final PayoutTier tier;

    public SlotMachinePayoutEvent(Level level, BlockPos pos, SlotMachineBlockEntity blockEntity, int power, PayoutTier tier) {
        super(level, pos, blockEntity);
        this.power = power;
        this.tier = tier;
    }

    public int getPower() { return power; }
    public PayoutTier getTier() { return tier; }
}
