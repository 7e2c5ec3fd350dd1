// Stand-in for Minecraft's RegistryAccess: every registry of the game, as a HolderLookup.Provider.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    /** The registry of this key (every registry the stand-in knows is there). */
    @SuppressWarnings("unchecked")
    default <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
        return Optional.of(Registry.byKey((ResourceKey<Registry<E>>) (ResourceKey<?>) key));
    }

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow();
    }
}
