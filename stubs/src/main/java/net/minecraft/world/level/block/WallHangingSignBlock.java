// Stand-in for Minecraft's WallHangingSignBlock: a hanging sign on a wall, of a wood type (nothing here writes on it).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.WoodType;

public class WallHangingSignBlock extends Block {
    public WallHangingSignBlock(WoodType type, Properties properties) {
        super(properties);
    }
}
