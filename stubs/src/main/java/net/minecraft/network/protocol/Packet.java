// Stand-in for Minecraft's Packet: a message to one side's packet listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
