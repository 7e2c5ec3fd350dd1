// Stand-in for Minecraft's MinMaxBounds: a range of numbers with an optional lower and upper end.
package net.minecraft.advancements.critereon;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface MinMaxBounds<T extends Number> {
    record Ints(Optional<Integer> min, Optional<Integer> max) implements MinMaxBounds<Integer> {
        public static final Ints ANY = new Ints(Optional.empty(), Optional.empty());
        /**
         * Only the object form with min and max is read; Minecraft's codec also reads a bare
         * number as an exact bound.
         */
        public static final Codec<Ints> CODEC = RecordCodecBuilder.<Ints>mapCodec(i -> i.group(
                Codec.INT.optionalFieldOf("min").forGetter(Ints::min),
                Codec.INT.optionalFieldOf("max").forGetter(Ints::max)).apply(i, Ints::new)).codec();

        public static Ints atLeast(int min) {
            return new Ints(Optional.of(min), Optional.empty());
        }
    }
}
