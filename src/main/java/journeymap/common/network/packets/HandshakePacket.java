/*
 * Carries the client's version string to the server. On arrival, the server logs the sender's name
 * with that version and asks FabricServerEvents to send this player its client state.
 * ClientNetworkDispatcher.sendHandshakePacket builds it.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;
import journeymap.common.event.FabricServerEvents;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Client-to-server greeting carrying the client's version; the server answers with what the client may do.
 */
public class HandshakePacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "handshake");
    private final String version;

    public HandshakePacket(String version) {
        this.version = version;
    }

    public HandshakePacket(class_2540 buf) {
        this.version = buf.method_19772();
    }

    public void encode(class_2540 buf) {
        buf.method_10814(version);
    }

    public String getVersion() {
        return version;
    }

    public static void handle(PacketContext<HandshakePacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            Journeymap.getLogger().info("Handshake from {}: {}", ctx.sender().method_5477().getString(), ctx.message().getVersion());
            // The reply goes to the sender alone, and it is sent for every handshake received, not
            // only the first.
            FabricServerEvents.getInstance().sendClientState(ctx.sender());
        }
    }
}
