/*
 * Carries a batch of waypoint changes for one scope from server to client: tags to add or replace,
 * and guids to remove. Scope type, scope user id, the tag list and the guid list are read in the
 * same order encode writes them, so changing one side without the other misaligns every later
 * field. handle forwards the message to the client packet handler only on the client side.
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
 * Server-to-client change of single waypoints in a scope: waypoints to add or replace, and guids to remove.
 */
public class WaypointPushPacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "waypoint_push");
    private final String scopeType;
    private final String scopeUserId;
    private final List<class_2487> waypoints;
    private final List<String> deletedGuids;

    public WaypointPushPacket(String scopeType, String scopeUserId, List<class_2487> waypoints, List<String> deletedGuids) {
        this.scopeType = scopeType;
        // Null becomes an empty string so encode can write it; a receiver sees "" where the sender
        // passed null.
        this.scopeUserId = scopeUserId == null ? "" : scopeUserId;
        // Both lists are stored as given, not copied, and the getters return those same objects.
        this.waypoints = waypoints;
        this.deletedGuids = deletedGuids;
    }

    public WaypointPushPacket(class_2540 buf) {
        this.scopeType = buf.method_19772();
        this.scopeUserId = buf.method_19772();
        this.waypoints = PacketLists.readTags(buf, "WaypointPushPacket.waypoints");
        this.deletedGuids = PacketLists.readStrings(buf, "WaypointPushPacket.deleted");
    }

    public void encode(class_2540 buf) {
        buf.method_10814(scopeType);
        buf.method_10814(scopeUserId);
        PacketLists.writeTags(buf, waypoints);
        PacketLists.writeStrings(buf, deletedGuids);
    }

    public String getScopeType() {
        return scopeType;
    }

    public String getScopeUserId() {
        return scopeUserId;
    }

    public List<class_2487> getWaypoints() {
        return waypoints;
    }

    public List<String> getDeletedGuids() {
        return deletedGuids;
    }

    public static void handle(PacketContext<WaypointPushPacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler().onWaypointPush(ctx.message());
        }
    }
}
