/*
 * Asks the server for the contents of one scope, named by a scope type and a scope user id. Both
 * strings are written and read in the same order. handle forwards the request, together with its
 * sender, to the server waypoint handler only when it arrives on the server side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Client-to-server request for the waypoints and groups of one scope.
 */
public class WaypointScopeRequestPacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "waypoint_scope_req");
    private final String scopeType;
    private final String scopeUserId;

    public WaypointScopeRequestPacket(String scopeType, String scopeUserId) {
        this.scopeType = scopeType;
        // A null user id is sent as an empty string, because encode writes both fields
        // unconditionally.
        this.scopeUserId = scopeUserId == null ? "" : scopeUserId;
    }

    public WaypointScopeRequestPacket(class_2540 buf) {
        this.scopeType = buf.method_19772();
        this.scopeUserId = buf.method_19772();
    }

    public void encode(class_2540 buf) {
        buf.method_10814(scopeType);
        buf.method_10814(scopeUserId);
    }

    public String getScopeType() {
        return scopeType;
    }

    public String getScopeUserId() {
        return scopeUserId;
    }

    public static void handle(PacketContext<WaypointScopeRequestPacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            Journeymap.getInstance().getServerWaypointHandler().onScopeRequest(ctx.sender(), ctx.message());
        }
    }
}
