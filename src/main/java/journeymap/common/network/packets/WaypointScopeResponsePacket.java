/*
 * Returns one scope's groups and waypoints from server to client as two tag lists, tagged with the
 * scope type and user id. The wire order is scope type, scope user id, groups, then waypoints, and
 * both the buffer constructor and encode must keep it. handle passes the message to the client
 * packet handler only on the client side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.util.List;

import journeymap.common.network.PacketLists;

import net.minecraft.class_2487;
import journeymap.client.JourneymapClient;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Server-to-client content of one scope: its groups and waypoints as NBT.
 */
public class WaypointScopeResponsePacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "waypoint_scope_resp");
    private final String scopeType;
    private final String scopeUserId;
    private final List<class_2487> groups;
    private final List<class_2487> waypoints;

    public WaypointScopeResponsePacket(String scopeType, String scopeUserId, List<class_2487> groups, List<class_2487> waypoints) {
        this.scopeType = scopeType;
        // Null becomes an empty string for the same reason as in the other scope packets: encode
        // writes it unconditionally. The two lists are kept as given, not copied.
        this.scopeUserId = scopeUserId == null ? "" : scopeUserId;
        this.groups = groups;
        this.waypoints = waypoints;
    }

    public WaypointScopeResponsePacket(class_2540 buf) {
        this.scopeType = buf.method_19772();
        this.scopeUserId = buf.method_19772();
        // Groups are read before waypoints because encode writes them in that order; both lists
        // have the same element type, so a swapped order would decode without error but mix the
        // two up.
        this.groups = PacketLists.readTags(buf, "WaypointScopeResponsePacket.groups");
        this.waypoints = PacketLists.readTags(buf, "WaypointScopeResponsePacket.waypoints");
    }

    public void encode(class_2540 buf) {
        buf.method_10814(scopeType);
        buf.method_10814(scopeUserId);
        PacketLists.writeTags(buf, groups);
        PacketLists.writeTags(buf, waypoints);
    }

    public String getScopeType() {
        return scopeType;
    }

    public String getScopeUserId() {
        return scopeUserId;
    }

    public List<class_2487> getGroups() {
        return groups;
    }

    public List<class_2487> getWaypoints() {
        return waypoints;
    }

    public static void handle(PacketContext<WaypointScopeResponsePacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler().onWaypointScopeResponse(ctx.message());
        }
    }
}
