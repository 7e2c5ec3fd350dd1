// Stand-in for Minecraft's LocalPlayer: the player of this client. Its sounds are printed as one line; closing its
// menu closes the screen and the server side's menu (the stand-in's server is in the same process and thread).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;

import standin.Host;

public class LocalPlayer extends AbstractClientPlayer {
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, String name, ServerPlayer server) {
        super(level, name);
        this.server = server;
    }

    /** The effects the server sent: those of its player (the host's server runs in the same process). */
    @Override
    public boolean hasEffect(Holder<MobEffect> effect) {
        return server.hasEffect(effect);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        Host.print("[sound] " + sound.getLocation());
    }

    @Override
    public void closeContainer() {
        int containerId = containerMenu.containerId;
        clientSideCloseContainer();
        if (server.containerMenu.containerId == containerId) server.closeContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
