// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as named fields of a map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields);

    /** Puts this value's fields into the map. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> fields);

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> fields) {
                return codec.decode(ops, fields).map(to);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> fields) {
                return codec.encode(from.apply(input), ops, fields);
            }
        };
    }

    /** One field of a record O, read from the record with the getter. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** A codec that writes the fields as one map value. */
    public Codec<A> codec() {
        MapCodec<A> codec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return codec.encode(input, ops, new LinkedHashMap<>()).map(ops::createMap);
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(fields -> codec.decode(ops, fields));
            }
        };
    }
}
