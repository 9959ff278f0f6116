/*
 * Asks the server which players the sender can share waypoints with. It has no payload: encode
 * writes nothing and the buffer constructor reads nothing. handle calls the server waypoint
 * handler with the sender, only on the server side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Client-to-server request for the players a waypoint can be shared with.
 */
public class WaypointShareTargetsRequestPacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "waypoint_share_targets_req");

    public WaypointShareTargetsRequestPacket() {
    }

    /**
     * Nothing is read, because encode writes nothing.
     */
    public WaypointShareTargetsRequestPacket(class_2540 buf) {
    }

    public void encode(class_2540 buf) {
    }

    public static void handle(PacketContext<WaypointShareTargetsRequestPacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            Journeymap.getInstance().getServerWaypointHandler().onShareTargetsRequest(ctx.sender());
        }
    }
}
