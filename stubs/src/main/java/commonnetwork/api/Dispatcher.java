// Stand-in for the networking library's sender: encodes a registered packet to bytes and queues it for the other side.
package commonnetwork.api;

import net.minecraft.class_3222;

public final class Dispatcher {
    private Dispatcher() {
    }

    /** Sends to a player's client (only the local client is connected; for others the bytes go nowhere). */
    public static <T> void sendToClient(T message, class_3222 player) {
        Network.send(message, player, false);
    }

    /** Sends from the local client to the server, as its player. */
    public static <T> void sendToServer(T message) {
        Network.send(message, Network.clientPlayer(), true);
    }
}
