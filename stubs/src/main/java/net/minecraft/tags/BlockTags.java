// Stand-in for Minecraft's BlockTags: the vanilla block tags the mods name (their values come from data/minecraft/tags/block).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> GOLD_ORES = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("gold_ores"));
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("mineable/pickaxe"));
}
