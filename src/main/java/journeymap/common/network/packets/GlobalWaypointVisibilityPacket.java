/*
 * Carries a global waypoint or group id, a group flag, a disabled flag and a target user id from
 * client to server. There, handle passes the packet and its sender to the server waypoint
 * handler's onGlobalWaypointVisibility. The buffer constructor reads the fields in exactly the
 * order encode writes them.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Client-to-server hide/show of a global waypoint or group for the sender, or (admins) for another player.
 */
public class GlobalWaypointVisibilityPacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "global_waypoint_visibility");
    private final String id;
    /**
     * True when id names a group, false when it names a single waypoint.
     */
    private final boolean group;
    private final boolean disabled;
    private final String targetUserId;

    public GlobalWaypointVisibilityPacket(String id, boolean group, boolean disabled, String targetUserId) {
        this.id = id;
        this.group = group;
        this.disabled = disabled;
        // Null is stored as "", which stands for the sender themself, so encode always has a
        // string to write.
        this.targetUserId = targetUserId == null ? "" : targetUserId;
    }

    public GlobalWaypointVisibilityPacket(class_2540 buf) {
        this.id = buf.method_19772();
        this.group = buf.readBoolean();
        this.disabled = buf.readBoolean();
        this.targetUserId = buf.method_19772();
    }

    public void encode(class_2540 buf) {
        buf.method_10814(id);
        buf.writeBoolean(group);
        buf.writeBoolean(disabled);
        buf.method_10814(targetUserId);
    }

    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public static void handle(PacketContext<GlobalWaypointVisibilityPacket> ctx) {
        // The packet is ignored on the client side; only the server acts on it.
        if (Side.SERVER.equals(ctx.side())) {
            Journeymap.getInstance().getServerWaypointHandler().onGlobalWaypointVisibility(ctx.sender(), ctx.message());
        }
    }
}
