// Stand-in for NeoForge's AttachmentType: a kind of data attached to a block entity, with its default value.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;

    private AttachmentType(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    T createDefault() {
        return defaultValue.get();
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        /**
         * The codec is dropped in this stub; NeoForge's builder keeps it so the attachment gets
         * serialized.
         */
        public Builder<T> serialize(Codec<T> codec) {
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue);
        }
    }
}
