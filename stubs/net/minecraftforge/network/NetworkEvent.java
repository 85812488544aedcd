// Stand-in for Forge 47 (not Forge itself): only what RandomMenu uses.
package net.minecraftforge.network;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    private static final Queue<Runnable> WORK = new ArrayDeque<>();
    private static boolean working;

    /** Runs queued work in the order it was queued, once the handler that queued it returns. */
    public static void runQueuedWork() {
        if (working) {
            return;
        }
        working = true;
        try {
            for (Runnable work = WORK.poll(); work != null; work = WORK.poll()) {
                work.run();
            }
        } finally {
            working = false;
        }
    }

    /** What a handler gets with its message. */
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent it, on the server; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        public void enqueueWork(Runnable work) {
            WORK.add(work);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
