// Stand-in for Minecraft's HolderLookup: the registries, looked up by their keys.
package net.minecraft.core;

import java.util.Optional;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    interface Provider {
        /** The data format together with these registries, for codecs. */
        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
            return new RegistryOps<>(ops, this);
        }

        /** The values of the registry of this key, as filled at registration. */
        @SuppressWarnings("unchecked")
        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
            Registry<T> registry = Registry.byKey((ResourceKey<Registry<T>>) (ResourceKey<?>) registryKey);
            return key -> Optional.ofNullable(registry.get(key.location())).map(value -> (Holder<T>) () -> value);
        }
    }
}
