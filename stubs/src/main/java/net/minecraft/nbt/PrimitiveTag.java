// Stand-in for Minecraft's numeric and array tags (byte, int, long, double, int array): a type id and a value.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

/**
 * Unlike Minecraft, this stub keeps every one of these tag types in one class, told apart only by
 * the id.
 */
final class PrimitiveTag implements Tag {
    static final byte BYTE = 1, INT = 3, LONG = 4, DOUBLE = 6, INT_ARRAY = 11;

    private final byte id;
    private final Object value;

    PrimitiveTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    Object value() {
        return value instanceof int[] array ? array.clone() : value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public Tag copy() {
        return new PrimitiveTag(id, value());
    }

    @Override
    public String getAsString() {
        // Minecraft gives SNBT such as 5L or [I;1,2] here; this stub gives the bare value without
        // suffix or prefix.
        return value instanceof int[] array ? Arrays.toString(array) : String.valueOf(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PrimitiveTag other && id == other.id && Objects.deepEquals(value, other.value);
    }

    @Override
    public int hashCode() {
        return value instanceof int[] array ? Arrays.hashCode(array) : value.hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
