// Stand-in for Minecraft's EntityDataSerializer: the kind of value a piece of synched entity data holds.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
