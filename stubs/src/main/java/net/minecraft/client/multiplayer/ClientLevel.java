// Stand-in for Minecraft's ClientLevel: the client's copy of the level the local player is in.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
