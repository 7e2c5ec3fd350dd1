// Stand-in for Minecraft's HangingSignItem: places a hanging sign under a block, or a wall hanging sign.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class HangingSignItem extends BlockItem {
    public HangingSignItem(Block hangingBlock, Block wallHangingBlock, Item.Properties properties) {
        super(hangingBlock, properties);
        BY_BLOCK.put(wallHangingBlock, this);
    }
}
