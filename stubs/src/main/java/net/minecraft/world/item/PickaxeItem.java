// Stand-in for Minecraft's PickaxeItem: the tool that mines the blocks of the mineable/pickaxe tag so that they drop (no
// block here needs a better tier than iron's).
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class PickaxeItem extends Item {
    public PickaxeItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return state.is(BlockTags.MINEABLE_WITH_PICKAXE);
    }
}
