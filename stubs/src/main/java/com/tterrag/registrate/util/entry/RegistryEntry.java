// Stand-in for Registrate's RegistryEntry: the holder of what a Registrate builder registered.
package com.tterrag.registrate.util.entry;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

public class RegistryEntry<R, T extends R> extends DeferredHolder<R, T> {
    public RegistryEntry(ResourceKey<? extends Registry<R>> registryKey, ResourceKey<R> key) {
        super(registryKey, key);
    }
}
