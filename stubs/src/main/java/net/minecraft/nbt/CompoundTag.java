// Stand-in for Minecraft's CompoundTag: named tags; a missing or mistyped key reads as zero, false or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag input) {
            return DataResult.success(NbtOps.INSTANCE.convertTo(ops, input));
        }

        @Override
        public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) {
            return ops.convertTo(NbtOps.INSTANCE, input) instanceof CompoundTag tag
                    ? DataResult.success(tag) : DataResult.error(() -> "Not a compound tag: " + input);
        }
    };

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag value) {
        return tags.put(key, value);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /** True when the key holds a tag of this type id. */
    public boolean contains(String key, int type) {
        // Type 99 matches no tag here, while in the game it matches any numeric tag.
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == type;
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public void putInt(String key, int value) {
        tags.put(key, new PrimitiveTag(PrimitiveTag.INT, value));
    }

    public int getInt(String key) {
        Number number = number(key);
        return number == null ? 0 : number.intValue();
    }

    public void putLong(String key, long value) {
        tags.put(key, new PrimitiveTag(PrimitiveTag.LONG, value));
    }

    public long getLong(String key) {
        Number number = number(key);
        return number == null ? 0L : number.longValue();
    }

    public void putDouble(String key, double value) {
        tags.put(key, new PrimitiveTag(PrimitiveTag.DOUBLE, value));
    }

    public double getDouble(String key) {
        Number number = number(key);
        return number == null ? 0.0 : number.doubleValue();
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, new PrimitiveTag(PrimitiveTag.BYTE, (byte) (value ? 1 : 0)));
    }

    public boolean getBoolean(String key) {
        Number number = number(key);
        return number != null && number.byteValue() != 0;
    }

    public void putString(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.getAsString() : "";
    }

    public void putIntArray(String key, List<Integer> value) {
        tags.put(key, new PrimitiveTag(PrimitiveTag.INT_ARRAY, value.stream().mapToInt(Integer::intValue).toArray()));
    }

    public int[] getIntArray(String key) {
        return tags.get(key) instanceof PrimitiveTag tag && tag.value() instanceof int[] array ? array : new int[0];
    }

    /** A UUID kept as an array of four ints. */
    public void putUUID(String key, UUID value) {
        long most = value.getMostSignificantBits(), least = value.getLeastSignificantBits();
        tags.put(key, new PrimitiveTag(PrimitiveTag.INT_ARRAY, new int[] { (int) (most >> 32), (int) most, (int) (least >> 32), (int) least }));
    }

    public UUID getUUID(String key) {
        int[] a = getIntArray(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public boolean hasUUID(String key) {
        return getIntArray(key).length == 4;
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** The list under this key when its elements have this type id (or it is empty), else a new empty list. */
    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == elementType)) return list;
        return new ListTag();
    }

    private Number number(String key) {
        return tags.get(key) instanceof PrimitiveTag tag && tag.value() instanceof Number number ? number
                : tags.get(key) instanceof FloatTag tag ? (Number) tag.getAsFloat() : null;
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    @Override
    public String getAsString() {
        // Gives the map's own toString form rather than the game's SNBT text.
        return tags.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
