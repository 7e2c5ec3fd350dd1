// Stand-in for Minecraft's TrapDoorBlock: a trapdoor of a block set (nothing here opens it).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockSetType;

public class TrapDoorBlock extends Block {
    /**
     * The block set type is ignored here; Minecraft keeps it for sounds and who may open.
     */
    public TrapDoorBlock(BlockSetType type, Properties properties) {
        super(properties);
    }
}
