// Stand-in for Minecraft's ClientLevel: the client's copy of the level the local player is in.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

import standin.Host;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** The time the server sends: its player's level's (the host's server runs in the same process). */
    @Override
    public long getGameTime() {
        return Host.current().player().level().getGameTime();
    }
}
