/*
 * Asks the server for the sender's sharing settings. It has no payload, so encode writes nothing
 * and the buffer constructor reads nothing. handle calls the server waypoint handler with the
 * sender alone, and only on the server side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Client-to-server request for the player's sharing settings.
 */
public class WaypointSettingsRequestPacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "waypoint_settings_req");

    public WaypointSettingsRequestPacket() {
    }

    /**
     * The buffer is left untouched because encode writes nothing.
     */
    public WaypointSettingsRequestPacket(class_2540 buf) {
    }

    public void encode(class_2540 buf) {
    }

    public static void handle(PacketContext<WaypointSettingsRequestPacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            Journeymap.getInstance().getServerWaypointHandler().onSettingsRequest(ctx.sender());
        }
    }
}
