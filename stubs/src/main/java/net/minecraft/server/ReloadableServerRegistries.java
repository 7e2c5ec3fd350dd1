// Stand-in for Minecraft's ReloadableServerRegistries: the server's data-pack content (loot tables).
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Tables are read from the class path on first request and kept for good, not loaded from data
 * packs on each reload as in Minecraft.
 */
public class ReloadableServerRegistries {
    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new ConcurrentHashMap<>();

        /** The table in data/NS/loot_table/PATH.json on the class path (pools of items, constant rolls, constant or uniform
         *  counts, the block state conditions on them); else empty. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.computeIfAbsent(key, k -> read(k.location()));
        }

        private static LootTable read(ResourceLocation id) {
            String file = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(file)) {
                if (in == null) return LootTable.EMPTY;
                LootTable.Builder table = LootTable.lootTable();
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement poolJson : json.getAsJsonArray("pools")) {
                    JsonObject pool = poolJson.getAsJsonObject();
                    // Rolls must be a plain number; a number provider object cannot be read here.
                    LootPool.Builder builder = LootPool.lootPool().setRolls(ConstantValue.exactly(pool.get("rolls").getAsFloat()));
                    for (JsonElement entryJson : pool.getAsJsonArray("entries")) {
                        JsonObject entry = entryJson.getAsJsonObject();
                        // Entry type and weight are not read; every entry is an item entry.
                        LootItem.Builder item = LootItem.lootTableItem(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())));
                        blockStateConditions(entry).forEach(item::when);
                        if (entry.has("functions")) for (JsonElement function : entry.getAsJsonArray("functions")) {
                            JsonElement count = function.getAsJsonObject().get("count");
                            // Any function with a count is taken as setting it, and every other
                            // function is dropped.
                            if (count == null) continue;
                            LootItemConditionalFunction.Builder<?> setCount = SetItemCountFunction.setCount(count.isJsonObject()
                                    ? new UniformGenerator(count.getAsJsonObject().get("min").getAsFloat(), count.getAsJsonObject().get("max").getAsFloat())
                                    : ConstantValue.exactly(count.getAsFloat()));
                            blockStateConditions(function.getAsJsonObject()).forEach(setCount::when);
                            item.apply(setCount);
                        }
                        builder.add(item);
                    }
                    table.withPool(builder);
                }
                return table.build();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /** The "block_state_property" conditions of a choice or function: the broken block, with these property values. */
        private static List<LootItemCondition.Builder> blockStateConditions(JsonObject json) {
            List<LootItemCondition.Builder> conditions = new ArrayList<>();
            if (json.has("conditions")) for (JsonElement element : json.getAsJsonArray("conditions")) {
                JsonObject condition = element.getAsJsonObject();
                // Other conditions, such as survives_explosion, are skipped, so they never stop a
                // drop as they would in Minecraft.
                if (!condition.get("condition").getAsString().equals("minecraft:block_state_property")) continue;
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(condition.get("block").getAsString()));
                StatePropertiesPredicate.Builder properties = StatePropertiesPredicate.Builder.properties();
                for (Property<?> property : block.getStateDefinition().getProperties()) {
                    JsonElement value = condition.getAsJsonObject("properties").get(property.getName());
                    if (value != null) properties.hasProperty(property, value.getAsString());
                }
                conditions.add(LootItemBlockStatePropertyCondition.hasBlockStateProperties(block).setProperties(properties));
            }
            return conditions;
        }
    }
}
