/*
 * Carries a shared-waypoint notice from server to client: a sender string and, optionally, one
 * waypoint tag. The buffer constructor reads the fields in the same order encode writes them.
 * handle passes the decoded message to the client packet handler only when it arrives on the
 * client side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import net.minecraft.class_2487;
import journeymap.client.JourneymapClient;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Server-to-client notice that waypoints were shared with the player: the sender's name (empty when chat notices are off) and the waypoint when only one was shared.
 */
public class WaypointNotificationPacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "waypoint_notification");
    private final String senderName;
    private final class_2487 waypointNbt;

    public WaypointNotificationPacket(String senderName, class_2487 waypointNbt) {
        // A null sender becomes an empty string, so encode always has a string to write.
        this.senderName = senderName == null ? "" : senderName;
        this.waypointNbt = waypointNbt;
    }

    public WaypointNotificationPacket(class_2540 buf) {
        this.senderName = buf.method_19772();
        // The boolean that encode writes first says whether a tag follows; false leaves
        // waypointNbt null, so users of this packet must allow for a null tag.
        this.waypointNbt = buf.readBoolean() ? buf.method_10798() : null;
    }

    public void encode(class_2540 buf) {
        buf.method_10814(senderName);
        buf.writeBoolean(waypointNbt != null);
        if (waypointNbt != null)
            buf.method_10794(waypointNbt);
    }

    public String getSenderName() {
        return senderName;
    }

    public static void handle(PacketContext<WaypointNotificationPacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler().onWaypointNotification(ctx.message());
        }
    }
}
