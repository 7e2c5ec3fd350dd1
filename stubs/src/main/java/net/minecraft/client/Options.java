// Stand-in for Minecraft's Options: the client's key bindings, at their default keys.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, "key.categories.movement");
}
