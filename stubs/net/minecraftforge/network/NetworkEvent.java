// Stand-in for Forge's NetworkEvent (not served by any registry here).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        /** The receiving side's main thread is this thread in process, so the work runs now. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            return CompletableFuture.runAsync(work, Runnable::run);
        }

        /** Every message reaches its handler in process, so nothing waits on this flag. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
