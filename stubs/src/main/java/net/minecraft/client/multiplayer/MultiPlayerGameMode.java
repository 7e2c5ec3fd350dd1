// Stand-in for Minecraft's MultiPlayerGameMode: what the local player does that goes to the server. The stand-in's
// server runs in the same process and thread, so it reaches the local player's server side directly.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    private final ServerPlayer server;

    public MultiPlayerGameMode(ServerPlayer server) {
        this.server = server;
    }

    /** A button of the open menu's screen: the server's menu of the same id handles it. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = server.containerMenu;
        if (menu.containerId == containerId) menu.clickMenuButton(server, buttonId);
    }
}
