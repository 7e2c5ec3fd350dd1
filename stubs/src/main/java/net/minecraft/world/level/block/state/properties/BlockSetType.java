// Stand-in for Minecraft's BlockSetType: the family a door, trapdoor, button or plate belongs to (sounds and who may open it).
package net.minecraft.world.level.block.state.properties;

/**
 * Only a name here; Minecraft's set types also carry sounds and who may open them.
 */
public record BlockSetType(String name) {
    public static final BlockSetType OAK = new BlockSetType("oak");
    public static final BlockSetType COPPER = new BlockSetType("copper");
}
