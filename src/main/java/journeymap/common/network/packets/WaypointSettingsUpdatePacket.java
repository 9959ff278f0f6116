/*
 * Sends two boolean sharing settings from client to server. Both are written as booleans in a
 * fixed order and read back in that same order. handle passes the sender and the message to the
 * server waypoint handler only on the server side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Client-to-server change of the player's sharing settings.
 */
public class WaypointSettingsUpdatePacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "waypoint_settings_update");
    private final boolean acceptShares;
    private final boolean chatNotifications;

    public WaypointSettingsUpdatePacket(boolean acceptShares, boolean chatNotifications) {
        this.acceptShares = acceptShares;
        this.chatNotifications = chatNotifications;
    }

    public WaypointSettingsUpdatePacket(class_2540 buf) {
        // acceptShares must be read first, matching encode; the two values have the same type, so
        // swapping the order would silently exchange them.
        this.acceptShares = buf.readBoolean();
        this.chatNotifications = buf.readBoolean();
    }

    public void encode(class_2540 buf) {
        buf.writeBoolean(acceptShares);
        buf.writeBoolean(chatNotifications);
    }

    public boolean isAcceptShares() {
        return acceptShares;
    }

    public boolean isChatNotifications() {
        return chatNotifications;
    }

    public static void handle(PacketContext<WaypointSettingsUpdatePacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            Journeymap.getInstance().getServerWaypointHandler().onSettingsUpdate(ctx.sender(), ctx.message());
        }
    }
}
