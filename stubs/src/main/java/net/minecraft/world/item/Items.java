// Stand-in for Minecraft's Items: the vanilla items that the mods and their tests name, under minecraft ids.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register(Blocks.AIR);
    public static final Item STONE = register(Blocks.STONE);
    public static final Item OAK_PLANKS = register(Blocks.OAK_PLANKS);
    public static final Item GLASS = register(Blocks.GLASS);
    public static final Item IRON_BLOCK = register(Blocks.IRON_BLOCK);
    public static final Item CHEST = register(Blocks.CHEST);

    public static final Item APPLE = register("apple", new Item(new Item.Properties()));
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = register("bone_meal", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    /**
     * Chain, glowstone, lantern and skeleton skull are plain items here, while Minecraft makes
     * them block items.
     */
    public static final Item CHAIN = register("chain", new Item(new Item.Properties()));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item(new Item.Properties()));
    /**
     * The crossbow has no durability here, unlike Minecraft's, which wears out after 465 uses, so
     * isDamageableItem is false for it.
     */
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(new Item.Properties().stacksTo(1)));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new EnchantedBookItem(new Item.Properties().stacksTo(1)));
    public static final Item FLINT = register("flint", new Item(new Item.Properties()));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item GLOWSTONE = register("glowstone", new Item(new Item.Properties()));
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(new Item.Properties().durability(240)));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new PickaxeItem(new Item.Properties().durability(250)));
    public static final Item LANTERN = register("lantern", new Item(new Item.Properties()));
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item POTION = register("potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item REDSTONE = register("redstone", new Item(new Item.Properties()));
    public static final Item SADDLE = register("saddle", new Item(new Item.Properties().stacksTo(1)));
    public static final Item SKELETON_SKULL = register("skeleton_skull", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item SUGAR = register("sugar", new Item(new Item.Properties()));
    public static final Item TIPPED_ARROW = register("tipped_arrow", new Item(new Item.Properties()));
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().stacksTo(1)));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new BlockItem(Blocks.WHEAT, new Item.Properties()));

    private static Item register(Block block) {
        return BuiltInRegistries.ITEM.register(BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }
}
