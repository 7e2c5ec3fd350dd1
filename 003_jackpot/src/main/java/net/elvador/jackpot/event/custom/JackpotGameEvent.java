package net.elvador.jackpot.event.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.Event;

/**
 * A game at one of the mod's blocks, posted on NeoForge.EVENT_BUS: where it is played and the block entity running it.
 */
public abstract class JackpotGameEvent<T extends BlockEntity> extends Event {
    private final Level level;
    private final BlockPos pos;
    private final T blockEntity;

    protected JackpotGameEvent(Level level, BlockPos pos, T blockEntity) {
        this.level = level;
        this.pos = pos;
        this.blockEntity = blockEntity;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public T getBlockEntity() { return blockEntity; }
}
