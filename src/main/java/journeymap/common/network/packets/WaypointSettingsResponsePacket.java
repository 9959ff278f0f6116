/*
 * Carries a player's waypoint sharing settings from the server to the client: two flags and a list
 * of blocked users, each stored as a UUID string and a display name. encode writes the flags, a
 * count and then the entries, and the buffer constructor reads them back in that same order.
 * handle passes the decoded packet to a new ClientPacketHandler, and only on the client side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.util.ArrayList;
import java.util.List;

import journeymap.common.helper.JMResourceLocation;
import journeymap.common.network.PacketBounds;
import journeymap.common.network.handler.ClientPacketHandler;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

public class WaypointSettingsResponsePacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap",
            "waypoint_settings_resp");

    public record BlockedEntry(String uuid, String displayName) {}

    private final boolean acceptShares;
    private final boolean chatNotifications;
    private final List<BlockedEntry> blockedUsers;

    public WaypointSettingsResponsePacket(boolean acceptShares, boolean chatNotifications, List<BlockedEntry> blockedUsers) {
        this.acceptShares = acceptShares;
        this.chatNotifications = chatNotifications;
        // List.copyOf yields an unmodifiable list and throws on a null list or null entries, so
        // callers must pass a non-null list without null elements.
        this.blockedUsers = List.copyOf(blockedUsers);
    }

    public WaypointSettingsResponsePacket(class_2540 buf) {
        this.acceptShares = buf.readBoolean();
        this.chatNotifications = buf.readBoolean();
        // The count is written with writeInt rather than the method_10804 call the strings use, so
        // encode and this read must keep that same form. The count is checked against the bytes
        // still readable, not against a fixed maximum.
        int size = PacketBounds.validateSize(buf.readInt(),
                buf.readableBytes(),
                "WaypointSettingsResponsePacket.blockedUsers");
        List<BlockedEntry> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(new BlockedEntry(buf.method_19772(), buf.method_19772()));
        }
        // The list is copied so that getBlockedUsers returns an unmodifiable list from either
        // constructor.
        this.blockedUsers = List.copyOf(list);
    }

    public boolean isAcceptShares() {
        return acceptShares;
    }

    public boolean isChatNotifications() {
        return chatNotifications;
    }

    public List<BlockedEntry> getBlockedUsers() {
        return blockedUsers;
    }

    public void encode(class_2540 buf) {
        buf.writeBoolean(acceptShares);
        buf.writeBoolean(chatNotifications);
        buf.writeInt(blockedUsers.size());
        for (BlockedEntry e : blockedUsers) {
            buf.method_10814(e.uuid());
            buf.method_10814(e.displayName());
        }
    }

    /**
     * Client-side dispatch entry point.
     *
     * @param ctx the packet context
     */
    public static void handle(PacketContext<WaypointSettingsResponsePacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            // A new handler is created for every packet, so this call cannot rely on state kept by
            // a previous handler instance.
            new ClientPacketHandler().onWaypointSettingsResponse(ctx.message());
        }
    }
}
