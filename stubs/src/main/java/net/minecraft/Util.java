// Stand-in for Minecraft's Util: the game's clock in milliseconds.
package net.minecraft;

public class Util {
    /** Milliseconds from a fixed but arbitrary start, for measuring time passed. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
