// Stand-in for Minecraft's Blocks: the vanilla blocks that the mods and their tests name, under minecraft ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    /**
     * Every entry is a plain Block or ChestBlock, unlike Minecraft, where for example AIR is an
     * AirBlock and WHEAT a CropBlock.
     */
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block OAK_PLANKS = register("oak_planks");
    public static final Block GLASS = register("glass");
    public static final Block IRON_BLOCK = register("iron_block");

    public static final Block GOLD_ORE = register("gold_ore", BlockBehaviour.Properties.of().strength(3.0F).requiresCorrectToolForDrops());
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", BlockBehaviour.Properties.of().strength(4.5F, 3.0F).requiresCorrectToolForDrops());
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", BlockBehaviour.Properties.of().strength(3.0F).requiresCorrectToolForDrops());
    public static final Block WHEAT = register("wheat");
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of()));

    private static Block register(String name) {
        return register(name, BlockBehaviour.Properties.of());
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return register(name, new Block(properties));
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}
