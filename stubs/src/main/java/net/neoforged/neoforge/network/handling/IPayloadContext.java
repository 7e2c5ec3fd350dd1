// Stand-in for NeoForge's IPayloadContext: who a payload came from or goes to, and the thread its work runs on.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/**
 * This stub has only these two; NeoForge's context can also reply and disconnect.
 */
public interface IPayloadContext {
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);
}
