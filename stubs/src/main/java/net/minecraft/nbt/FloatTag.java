// Stand-in for Minecraft's FloatTag: one float.
package net.minecraft.nbt;

public final class FloatTag implements Tag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    public float getAsFloat() {
        return value;
    }

    @Override
    public byte getId() {
        return TAG_FLOAT;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return value + "f";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FloatTag other && value == other.value;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(value);
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
