// Stand-in for DataFixerUpper's JsonOps: builds and reads JSON (gson) for codecs; data generation writes with it.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    @Override
    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> values) {
        JsonObject object = new JsonObject();
        values.forEach(object::add);
        return object;
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // A JSON boolean is refused here as not a number, whereas DataFixerUpper's JsonOps reads
        // true as 1 and false as 0; that class also has a compressed mode, which this stub lacks.
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isNumber()
                ? DataResult.success(input.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isString()
                ? DataResult.success(input.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        if (!input.isJsonArray()) return DataResult.error(() -> "Not a list: " + input);
        Stream.Builder<JsonElement> values = Stream.builder();
        input.getAsJsonArray().forEach(values::add);
        return DataResult.success(values.build());
    }

    @Override
    public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        if (!input.isJsonObject()) return DataResult.error(() -> "Not a map: " + input);
        Map<String, JsonElement> values = new LinkedHashMap<>();
        input.getAsJsonObject().entrySet().forEach(entry -> values.put(entry.getKey(), entry.getValue()));
        return DataResult.success(values);
    }
}
