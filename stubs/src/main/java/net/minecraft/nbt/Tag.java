// Stand-in for Minecraft's Tag: one value of NBT data, with its type id.
package net.minecraft.nbt;

public interface Tag {
    int TAG_FLOAT = 5;
    int TAG_STRING = 8;
    int TAG_COMPOUND = 10;

    byte getId();

    Tag copy();

    String getAsString();
}
