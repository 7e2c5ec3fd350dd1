// Stand-in for Minecraft's StandingSignBlock: a sign on a post, of a wood type (nothing here writes on it).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.WoodType;

public class StandingSignBlock extends Block {
    public StandingSignBlock(WoodType type, Properties properties) {
        super(properties);
    }
}
