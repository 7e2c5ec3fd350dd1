// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /**
     * Ignores overlay; Minecraft shows overlay messages on the action bar.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer player : players) {
            player.sendSystemMessage(message);
        }
    }
}
