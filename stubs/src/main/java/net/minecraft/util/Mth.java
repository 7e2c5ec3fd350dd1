// Stand-in for Minecraft's Mth: small maths helpers.
package net.minecraft.util;

public class Mth {
    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** The angle in degrees wrapped into -180..180. */
    private static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    /** Interpolates between two angles the short way round. */
    public static float rotLerp(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }

    /** Moves an angle towards a target by at most step degrees, the short way round. */
    public static float approachDegrees(float current, float target, float step) {
        float difference = wrapDegrees(target - current);
        return current + clamp(difference, -step, step);
    }
}
