// Stand-in for Minecraft's Attribute: a number a living entity has (health, speed...), with a default and bounds.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(double defaultValue, double min, double max) {
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    /** The value kept within the bounds. */
    public double sanitizeValue(double value) {
        return Math.max(min, Math.min(max, value));
    }
}
