// Stand-in for NeoForge's LanguageProvider: the translations a mod adds, written as assets/<modid>/lang/<locale>.json.
package net.neoforged.neoforge.common.data;

import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;

public abstract class LanguageProvider implements DataProvider {
    private final TreeMap<String, String> data = new TreeMap<>();
    private final PackOutput output;
    private final String modid;
    private final String locale;

    public LanguageProvider(PackOutput output, String modid, String locale) {
        this.output = output;
        this.modid = modid;
        this.locale = locale;
    }

    protected abstract void addTranslations();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // NeoForge's LanguageProvider does not clear its entries between runs. This stub does, so
        // a second run gives no duplicate-key error.
        data.clear();
        addTranslations();
        if (data.isEmpty()) return CompletableFuture.completedFuture(null);
        JsonObject json = new JsonObject();
        data.forEach(json::addProperty);
        return DataProvider.saveStable(cache, json, output.getOutputFolder().resolve("assets/" + modid + "/lang/" + locale + ".json"));
    }

    @Override
    public String getName() {
        return "Languages: " + locale;
    }

    public void add(Block block, String name) {
        String key = block.getDescriptionId();
        if (data.put(key, name) != null) throw new IllegalStateException("Duplicate translation key " + key);
    }
}
