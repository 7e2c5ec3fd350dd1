// Stand-in for Minecraft's Holder: a reference to a registered value.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    /** The registry key of the value; a holder made directly from a value has none. */
    default Optional<ResourceKey<T>> unwrapKey() {
        return Optional.empty();
    }

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().filter(key::equals).isPresent();
    }

    /** A registered value with its key. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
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
}
