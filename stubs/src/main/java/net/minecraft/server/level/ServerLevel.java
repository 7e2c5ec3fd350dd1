// Stand-in for Minecraft's ServerLevel: the server's side of a level.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import standin.Host;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this(server, OVERWORLD);
    }

    /** The server's level of that dimension. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    /** One of the players in this level, picked at random, or null when there is none. */
    public ServerPlayer getRandomPlayer() {
        List<ServerPlayer> players = players();
        return players.isEmpty() ? null : players.get(random.nextInt(players.size()));
    }

    /** Particles shown to the players of this level, printed as one line; answers how many players they went to. */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        int players = (int) server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).count();
        if (players > 0) Host.print("[particle] " + particle + " x" + count + " at " + x + " " + y + " " + z);
        return players;
    }
}
