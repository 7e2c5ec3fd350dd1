// Stand-in for Minecraft's tag loading: a tag's values are read from data/NS/tags/REGISTRY/PATH.json on the class path.
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Merges a tag's files from the class path in class path order and caches each result for good. A
 * referenced #tag with no file counts as empty here and "required" is ignored, whereas Minecraft
 * fails such a tag.
 */
public final class TagFiles {
    private static final Map<String, Set<ResourceLocation>> LOADED = new ConcurrentHashMap<>();

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return id != null && values(tag.registry().location().getPath(), tag.location()).contains(id);
    }

    /** Every file of the tag merged (a "replace" file drops what came before it); "#ns:path" takes in that tag. */
    private static Set<ResourceLocation> values(String registry, ResourceLocation tag) {
        String file = "data/" + tag.getNamespace() + "/tags/" + registry + "/" + tag.getPath() + ".json";
        Set<ResourceLocation> cached = LOADED.get(file);
        if (cached != null) return cached;
        Set<ResourceLocation> values = new HashSet<>();
        try {
            Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                    for (JsonElement entry : json.getAsJsonArray("values")) {
                        String id = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
                        if (id.startsWith("#")) values.addAll(values(registry, ResourceLocation.parse(id.substring(1))));
                        else values.add(ResourceLocation.parse(id));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LOADED.put(file, values);
        return values;
    }
}
