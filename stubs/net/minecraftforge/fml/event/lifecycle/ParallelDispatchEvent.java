// Stand-in for Forge's ParallelDispatchEvent (not served by any registry here).
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final CompletableFuture<Void> dispatched = new CompletableFuture<>();

    /** The work runs on the main thread once the event has reached every mod. */
    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        return dispatched.thenRun(runnable);
    }

    public void runWork() {
        dispatched.complete(null);
    }
}
