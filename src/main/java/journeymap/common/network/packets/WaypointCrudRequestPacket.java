/*
 * Carries one waypoint or group action, with the scope it targets, from client to server. There,
 * handle passes the packet and its sender to the server waypoint handler's onCrudRequest. On the
 * wire the scope type and user id come first, then the action's type name, then the action's own
 * body, which WaypointCrudAction.decode reads according to that type.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;
import journeymap.common.network.packets.crud.WaypointCrudAction;
import journeymap.common.network.packets.crud.WaypointCrudActionType;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Client-to-server create/update/delete/transfer of a waypoint or group in a scope.
 */
public class WaypointCrudRequestPacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "waypoint_crud_req");
    private final WaypointCrudAction action;
    private final String scopeType;
    private final String scopeUserId;

    public WaypointCrudRequestPacket(WaypointCrudAction action, String scopeType, String scopeUserId) {
        this.action = action;
        this.scopeType = scopeType;
        // Null becomes "", the value that names no user.
        this.scopeUserId = scopeUserId == null ? "" : scopeUserId;
    }

    public WaypointCrudRequestPacket(class_2540 buf) {
        this.scopeType = buf.method_19772();
        this.scopeUserId = buf.method_19772();
        // The type name must be read before the body, because it selects how the body is decoded.
        // A name that matches no WaypointCrudActionType constant throws IllegalArgumentException.
        this.action = WaypointCrudAction.decode(WaypointCrudActionType.valueOf(buf.method_19772()), buf);
    }

    public void encode(class_2540 buf) {
        buf.method_10814(scopeType);
        buf.method_10814(scopeUserId);
        buf.method_10814(action.type().name());
        action.encode(buf);
    }

    public WaypointCrudAction getAction() {
        return action;
    }

    public String getScopeType() {
        return scopeType;
    }

    public String getScopeUserId() {
        return scopeUserId;
    }

    public static void handle(PacketContext<WaypointCrudRequestPacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            Journeymap.getInstance().getServerWaypointHandler().onCrudRequest(ctx.sender(), ctx.message());
        }
    }
}
