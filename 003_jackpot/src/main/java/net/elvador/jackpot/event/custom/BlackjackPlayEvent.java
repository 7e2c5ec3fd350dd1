package net.elvador.jackpot.event.custom;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Fired before a blackjack hand is dealt against the bot.
 */
public class BlackjackPlayEvent extends JackpotPlayEvent<CardDeckBlockEntity> {
    public BlackjackPlayEvent(Level level, BlockPos pos, Player player, CardDeckBlockEntity blockEntity) {
        super(level, pos, player, blockEntity);
    }
}
