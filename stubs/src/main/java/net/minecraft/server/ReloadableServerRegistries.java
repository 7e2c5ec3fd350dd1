// Stand-in for Minecraft's ReloadableServerRegistries: the server's data-pack content (loot tables).
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        /** Loot tables come from data packs; none are loaded here, so each one is the empty table. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return LootTable.EMPTY;
        }
    }
}
