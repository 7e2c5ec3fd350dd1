// Stand-in for Minecraft's EntityDataSerializers: the kinds of synched entity data the mods define.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() { };
}
