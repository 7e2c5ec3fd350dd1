// Stand-in for Minecraft's NbtOps: codecs read and write NBT tags through it.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    @Override
    public Tag createNumeric(Number value) {
        // The tag type follows the boxed number's class here, with Short and Integer both stored
        // as int tags; the game's NbtOps turns any Number given to this method into a double tag.
        if (value instanceof Float f) return FloatTag.valueOf(f);
        if (value instanceof Byte) return new PrimitiveTag(PrimitiveTag.BYTE, value);
        if (value instanceof Long) return new PrimitiveTag(PrimitiveTag.LONG, value);
        if (value instanceof Double) return new PrimitiveTag(PrimitiveTag.DOUBLE, value);
        return new PrimitiveTag(PrimitiveTag.INT, value.intValue());
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override
    public Tag createIntList(IntStream values) {
        return new PrimitiveTag(PrimitiveTag.INT_ARRAY, values.toArray());
    }

    @Override
    public DataResult<IntStream> getIntStream(Tag input) {
        return input instanceof PrimitiveTag p && p.value() instanceof int[] array ? DataResult.success(IntStream.of(array))
                : DataResult.error(() -> "Not an int array: " + input);
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        if (input instanceof FloatTag f) return DataResult.success(f.getAsFloat());
        if (input instanceof PrimitiveTag p && p.value() instanceof Number n) return DataResult.success(n);
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag list ? DataResult.success(list.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag compound)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> map = new LinkedHashMap<>();
        for (String key : compound.getAllKeys()) map.put(key, compound.get(key));
        return DataResult.success(map);
    }
}
