// Stand-in for Minecraft's WallSignBlock: a sign on a wall, of a wood type (nothing here writes on it).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.WoodType;

public class WallSignBlock extends Block {
    public WallSignBlock(WoodType type, Properties properties) {
        super(properties);
    }
}
