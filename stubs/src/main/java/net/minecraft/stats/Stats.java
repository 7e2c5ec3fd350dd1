// Stand-in for Minecraft's Stats: the stat types and the custom stats (registered in BuiltInRegistries.CUSTOM_STAT).
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class Stats {
    /**
     * Unlike Minecraft, these stat types are not put in the stat type registry.
     */
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>("custom");
    public static final StatType<Block> BLOCK_MINED = new StatType<>("mined");
    public static final StatType<Item> ITEM_CRAFTED = new StatType<>("crafted");
    public static final StatType<Item> ITEM_USED = new StatType<>("used");
    public static final StatType<Item> ITEM_PICKED_UP = new StatType<>("picked_up");
    public static final StatType<Item> ITEM_DROPPED = new StatType<>("dropped");

    public static final ResourceLocation PLAY_TIME = makeCustomStat("play_time");
    public static final ResourceLocation DEATHS = makeCustomStat("deaths");
    public static final ResourceLocation MOB_KILLS = makeCustomStat("mob_kills");
    public static final ResourceLocation PLAYER_KILLS = makeCustomStat("player_kills");
    public static final ResourceLocation TALKED_TO_VILLAGER = makeCustomStat("talked_to_villager");

    private static ResourceLocation makeCustomStat(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Minecraft also makes the stat with a formatter here.
        return BuiltInRegistries.CUSTOM_STAT.register(id, id);
    }
}
