/*
 * Carries four booleans from server to client: whether the server keeps the player's waypoints,
 * whether waypoints are allowed, whether only global ones are, and whether the player is an admin.
 * They travel in a fixed order that the buffer constructor and encode must keep in step, since
 * nothing on the wire names them. On the client, ClientPacketHandler.onServerPermissions compares
 * them with the previous state to decide whether waypoints are reloaded.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.client.JourneymapClient;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Server-to-client connection state: the server runs the mod; whether it keeps this player's
 * waypoints (not for the singleplayer host, whose waypoints stay local), whether the player may use
 * waypoints, whether only global ones, and whether the player is a server admin.
 */
public class ServerPermissionsPacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "server_permissions");
    private final boolean serverManagedWaypoints;
    private final boolean waypointsAllowed;
    private final boolean globalWaypointsOnly;
    private final boolean serverAdmin;

    public ServerPermissionsPacket(boolean serverManagedWaypoints, boolean waypointsAllowed, boolean globalWaypointsOnly, boolean serverAdmin) {
        this.serverManagedWaypoints = serverManagedWaypoints;
        this.waypointsAllowed = waypointsAllowed;
        this.globalWaypointsOnly = globalWaypointsOnly;
        this.serverAdmin = serverAdmin;
    }

    public ServerPermissionsPacket(class_2540 buf) {
        // The read order matches encode: managed, allowed, global-only, admin. Swapping two of
        // these lines would silently exchange their values.
        this.serverManagedWaypoints = buf.readBoolean();
        this.waypointsAllowed = buf.readBoolean();
        this.globalWaypointsOnly = buf.readBoolean();
        this.serverAdmin = buf.readBoolean();
    }

    public void encode(class_2540 buf) {
        buf.writeBoolean(serverManagedWaypoints);
        buf.writeBoolean(waypointsAllowed);
        buf.writeBoolean(globalWaypointsOnly);
        buf.writeBoolean(serverAdmin);
    }

    public boolean isServerManagedWaypoints() {
        return serverManagedWaypoints;
    }

    public boolean isWaypointsAllowed() {
        return waypointsAllowed;
    }

    public boolean isGlobalWaypointsOnly() {
        return globalWaypointsOnly;
    }

    public boolean isServerAdmin() {
        return serverAdmin;
    }

    public static void handle(PacketContext<ServerPermissionsPacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            // This is handled on the client side only; the server builds the packet and sends it
            // through NetworkDispatcher.sendPermissions.
            JourneymapClient.getInstance().getPacketHandler().onServerPermissions(ctx.message());
        }
    }
}
