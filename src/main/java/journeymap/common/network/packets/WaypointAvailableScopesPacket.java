package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.JourneymapClient;
import journeymap.common.helper.JMResourceLocation;
import journeymap.common.network.PacketBounds;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Server-to-client packet delivering the list of scopes the player has access to.
 */
public class WaypointAvailableScopesPacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap",
            "waypoint_scopes");

    /**
     * @param scopeType Scope type name
     * @param displayName Player-facing label
     * @param scopeUserId Id of the scope's owner; sent as an empty string when null
     * @param isAdmin Whether the player can manage this scope
     */
    public record ScopeEntry(String scopeType, String displayName, String scopeUserId, boolean isAdmin) {}

    private final List<ScopeEntry> entries;

    public WaypointAvailableScopesPacket(List<ScopeEntry> entries) {
        this.entries = entries;
    }

    /**
     * The count is bounded by the remaining readable bytes, so a claimed size larger than the body
     * is rejected before allocation.
     */
    public WaypointAvailableScopesPacket(class_2540 buf) {
        int count = PacketBounds.validateSize(buf.method_10816(),
                buf.readableBytes(),
                "WaypointAvailableScopesPacket.entries");
        this.entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++)
            entries.add(new ScopeEntry(buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.readBoolean()));
    }

    public List<ScopeEntry> getEntries() {
        return entries;
    }

    public void encode(class_2540 buf) {
        buf.method_10804(entries.size());
        for (ScopeEntry e : entries) {
            buf.method_10814(e.scopeType());
            buf.method_10814(e.displayName());
            // Null is sent as "", and the reader keeps "" as is, so a null owner id arrives as an
            // empty string.
            buf.method_10814(e.scopeUserId() == null ? "" : e.scopeUserId());
            buf.writeBoolean(e.isAdmin());
        }
    }

    /**
     * Client-side dispatch entry point.
     *
     * @param ctx the packet context
     */
    public static void handle(PacketContext<WaypointAvailableScopesPacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler().onWaypointAvailableScopes(ctx.message());
        }
    }

}
