// Stand-in for Minecraft's Registry: ids to values for one kind of thing, filled at registration.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new LinkedHashMap<>();

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();

    private Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** The registry of this key, made the first time it is asked for. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        synchronized (REGISTRIES) {
            return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>(key));
        }
    }

    /** The keys of every registry made so far, in the order they were made. */
    public static List<ResourceKey<?>> keys() {
        synchronized (REGISTRIES) {
            return new ArrayList<>(REGISTRIES.keySet());
        }
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registration is accepted at any time here, unlike the game's registries, which are frozen
     * after bootstrap and then refuse new entries.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        T value = byId.get(key.location());
        return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(key, value));
    }

    /** Every registered value with its key. */
    public Stream<Holder.Reference<T>> holders() {
        return byId.entrySet().stream().map(e -> new Holder.Reference<>(ResourceKey.create(key, e.getKey()), e.getValue()));
    }

    public Stream<T> stream() {
        return byId.values().stream();
    }
}
