// Stand-in for Minecraft's CeilingHangingSignBlock: a hanging sign under a ceiling, of a wood type (nothing here writes on it).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.WoodType;

public class CeilingHangingSignBlock extends Block {
    public CeilingHangingSignBlock(WoodType type, Properties properties) {
        super(properties);
    }
}
