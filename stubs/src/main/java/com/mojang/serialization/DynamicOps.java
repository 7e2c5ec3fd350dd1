// Stand-in for DataFixerUpper's DynamicOps: how to build and read one data format (NBT here).
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createNumeric(Number value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMap(T input);

    /** A list of ints kept as one value (an int array tag in NBT); by default a plain list of numbers. */
    default T createIntList(IntStream values) {
        return createList(values.mapToObj(this::createNumeric));
    }

    default DataResult<IntStream> getIntStream(T input) {
        return DataResult.error(() -> "Not an int list: " + input);
    }

    /** The same data in another format. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        IntStream ints = getIntStream(input).result().orElse(null);
        if (ints != null) return out.createIntList(ints);
        Number number = getNumberValue(input).result().orElse(null);
        if (number != null) return out.createNumeric(number);
        String string = getStringValue(input).result().orElse(null);
        if (string != null) return out.createString(string);
        Map<String, T> map = getMap(input).result().orElse(null);
        if (map != null) {
            Map<String, U> converted = new LinkedHashMap<>();
            map.forEach((key, value) -> converted.put(key, convertTo(out, value)));
            return out.createMap(converted);
        }
        return out.createList(getStream(input).result().orElse(Stream.empty()).map(value -> convertTo(out, value)));
    }
}
