package net.elvador.jackpot.event.custom;

import net.elvador.jackpot.block.entity.PoolTableBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Fired before the first shot of a game against the dealer.
 */
public class PoolPlayEvent extends JackpotPlayEvent<PoolTableBlockEntity> {
    public PoolPlayEvent(Level level, BlockPos pos, Player player, PoolTableBlockEntity blockEntity) {
        super(level, pos, player, blockEntity);
    }
}
