// Stand-in for Minecraft's LootTableProvider: writes the loot tables its sub providers give, as
// data/<namespace>/loot_table/<path>.json.
package net.minecraft.data.loot;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootTableProvider implements DataProvider {
    private final PackOutput output;
    private final Set<ResourceKey<LootTable>> requiredTables;
    private final List<SubProviderEntry> subProviders;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public LootTableProvider(PackOutput output, Set<ResourceKey<LootTable>> requiredTables, List<SubProviderEntry> subProviders,
                             CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.requiredTables = requiredTables;
        this.subProviders = subProviders;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Only duplicate keys and missing required tables are checked here; the game's provider
        // also validates each table against its parameter set and the tables it references, and
        // fails on any problem.
        return registries.thenCompose(lookup -> {
            Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();
            for (SubProviderEntry entry : subProviders) {
                entry.provider().apply(lookup).generate((key, builder) -> {
                    LootTable table = builder.setParamSet(entry.paramSet()).setRandomSequence(key.location()).build();
                    if (tables.put(key.location(), table) != null) throw new IllegalStateException("Duplicate loot table " + key.location());
                });
            }
            for (ResourceKey<LootTable> required : requiredTables) {
                if (!tables.containsKey(required.location())) throw new IllegalStateException("Missing loot table " + required.location());
            }
            List<CompletableFuture<?>> writes = new ArrayList<>();
            tables.forEach((id, table) -> writes.add(DataProvider.saveStable(cache, table.toJson(), path(id))));
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    private Path path(ResourceLocation id) {
        return output.getOutputFolder().resolve("data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json");
    }

    @Override
    public String getName() {
        return "Loot Tables";
    }

    public record SubProviderEntry(Function<HolderLookup.Provider, LootTableSubProvider> provider, LootContextParamSet paramSet) {
    }
}
