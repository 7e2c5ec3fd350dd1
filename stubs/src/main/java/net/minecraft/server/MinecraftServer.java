// Stand-in for Minecraft's server: one server thread that runs handed-in tasks and ticks the levels 20 times a second.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Only the overworld and the nether exist; work from other threads waits in a queue that the
 * server thread empties before each tick.
 */
public class MinecraftServer {
    private final Path serverDirectory;
    private final PlayerList playerList = new PlayerList();
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final ServerLevel overworld;
    private volatile ServerLevel nether;
    private volatile boolean running = true;
    private Thread serverThread;
    private int tickCount;

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
        this.overworld = new ServerLevel(this);
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The server console's command source. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** The level of that dimension: the overworld, or the nether (made the first time it is asked for, then ticked too). */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        if (dimension.equals(Level.NETHER) && nether == null) nether = new ServerLevel(this, Level.NETHER);
        return dimension.equals(Level.NETHER) ? nether : dimension.equals(Level.OVERWORLD) ? overworld : null;
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public void execute(Runnable task) {
        if (isSameThread()) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** Runs the server thread until halt: queued tasks, then one tick, every 50 ms. */
    public Thread startThread() {
        serverThread = new Thread(() -> {
            long next = System.nanoTime();
            while (running) {
                for (Runnable task; (task = tasks.poll()) != null; ) {
                    task.run();
                }
                tick();
                next += 50_000_000L;
                // When ticks run late the wait is negative, so ticks follow back to back until the
                // 50 ms schedule is met; Minecraft's server skips such a backlog when far behind.
                long wait = next - System.nanoTime();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "Server thread");
        serverThread.start();
        return serverThread;
    }

    private void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(overworld));
        overworld.tick();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(overworld));
        if (nether != null) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(nether));
            nether.tick();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(nether));
        }
        playerList.getPlayers().forEach(ServerPlayer::tick);
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void halt() {
        running = false;
    }
}
