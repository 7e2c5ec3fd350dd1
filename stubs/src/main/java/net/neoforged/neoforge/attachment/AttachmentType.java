// Stand-in for NeoForge's AttachmentType: a kind of data attached to a block entity, with its default value and its codec.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final Codec<T> codec;

    private AttachmentType(Supplier<T> defaultValue, Codec<T> codec) {
        this.defaultValue = defaultValue;
        this.codec = codec;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    T createDefault() {
        return defaultValue.get();
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> codec;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        /** The attachment is saved with its holder through this codec. */
        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue, codec);
        }
    }
}
