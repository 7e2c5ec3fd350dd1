// Stand-in for Minecraft's ServerPlayer: the local player on the server; every message to it is printed as one line.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import standin.Host;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public void sendSystemMessage(Component message) {
        Host.print("[to " + getName().getString() + "] " + message.getString());
    }
}
