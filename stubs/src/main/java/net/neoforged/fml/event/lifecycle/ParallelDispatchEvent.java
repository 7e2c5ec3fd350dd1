// Stand-in for NeoForge's ParallelDispatchEvent: a setup event whose queued work the host runs right after it.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        work.add(runnable);
        return CompletableFuture.completedFuture(null);
    }

    public void runQueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
