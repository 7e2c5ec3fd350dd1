// Stand-in for Minecraft's EntityDataAccessor: the id of one piece of synched entity data, and its kind.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
