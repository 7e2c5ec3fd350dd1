// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or the server console) and where replies go.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import standin.Host;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /** The player's source, or the console's when player is null. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void sendFailure(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            Host.print("[to Server] " + message.getString());
        }
    }
}
