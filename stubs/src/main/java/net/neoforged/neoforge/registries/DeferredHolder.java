// Stand-in for NeoForge's DeferredHolder: a registered value, looked up once the host has fired registration.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private final ResourceKey<? extends Registry<R>> registryKey;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceKey<R> key) {
        this.registryKey = registryKey;
        this.key = key;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        R value = Registry.byKey(registryKey).get(key.location());
        if (value == null) throw new NullPointerException("Registry object not present: " + key.location());
        return (T) value;
    }

    @Override
    public R value() {
        return get();
    }

    public ResourceLocation getId() {
        return key.location();
    }

    /** The holder of the value registered (or to be registered) under this id. */
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(registryKey, ResourceKey.create(registryKey, id));
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    /** Two holders of the same registry entry are equal. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Holder<?> other && other.unwrapKey().filter(key::equals).isPresent();
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
