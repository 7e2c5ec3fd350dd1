// Stand-in for Minecraft's SignItem: places a standing sign, or a wall sign against a wall.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class SignItem extends BlockItem {
    public SignItem(Item.Properties properties, Block standingBlock, Block wallBlock) {
        super(standingBlock, properties);
        BY_BLOCK.put(wallBlock, this);
    }
}
