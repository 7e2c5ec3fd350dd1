// Stand-in for NeoForge's AdvancementProvider: writes the advancements its generators save, as
// data/<namespace>/advancement/<path>.json.
package net.neoforged.neoforge.common.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public class AdvancementProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final ExistingFileHelper existingFileHelper;
    private final List<AdvancementGenerator> generators;

    public AdvancementProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                               ExistingFileHelper existingFileHelper, List<AdvancementGenerator> generators) {
        this.output = output;
        this.registries = registries;
        this.existingFileHelper = existingFileHelper;
        this.generators = generators;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(lookup -> {
            Set<ResourceLocation> ids = new HashSet<>();
            List<CompletableFuture<?>> writes = new ArrayList<>();
            Consumer<AdvancementHolder> saver = holder -> {
                if (!ids.add(holder.id())) throw new IllegalStateException("Duplicate advancement " + holder.id());
                writes.add(DataProvider.saveStable(cache, holder.value().toJson(), output.getOutputFolder()
                        .resolve("data/" + holder.id().getNamespace() + "/advancement/" + holder.id().getPath() + ".json")));
            };
            for (AdvancementGenerator generator : generators) generator.generate(lookup, saver, existingFileHelper);
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    /** Hands each advancement its generators make to the saver (the host loads them so at server start). */
    public void generate(Consumer<AdvancementHolder> saver) {
        // NeoForge's AdvancementProvider has no such method. This one blocks on the registry
        // lookup until it is complete.
        for (AdvancementGenerator generator : generators) generator.generate(registries.join(), saver, existingFileHelper);
    }

    @Override
    public String getName() {
        return "Advancements";
    }

    public interface AdvancementGenerator {
        void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver, ExistingFileHelper existingFileHelper);
    }
}
