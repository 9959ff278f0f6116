/*
 * Sends a list of players from server to client, each given as a uuid string, a display name and a
 * canShare flag. encode writes the count and then each entry's three fields. The buffer
 * constructor reads the count and passes it through PacketBounds, then reads that many entries in
 * the same field order. handle forwards the packet to the client packet handler on the client
 * side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.util.ArrayList;
import java.util.List;

import journeymap.common.network.PacketBounds;
import journeymap.client.JourneymapClient;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Server-to-client list of the players the sender may share with.
 */
public class WaypointShareTargetsResponsePacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "waypoint_share_targets_resp");
    /**
     * The uuid stays a string, as it travels on the wire, rather than a UUID.
     */
    public record PlayerEntry(String uuid, String displayName, boolean canShare) {}

    private final List<PlayerEntry> players;

    public WaypointShareTargetsResponsePacket(List<PlayerEntry> players) {
        this.players = players;
    }

    public WaypointShareTargetsResponsePacket(class_2540 buf) {
        // The declared count and the readable byte total both go to PacketBounds.validateSize,
        // whose result sizes the list and bounds the loop.
        int count = PacketBounds.validateSize(buf.method_10816(), buf.readableBytes(), "WaypointShareTargetsResponsePacket.players");
        this.players = new ArrayList<>(count);
        for (int i = 0; i < count; i++)
            players.add(new PlayerEntry(buf.method_19772(), buf.method_19772(), buf.readBoolean()));
    }

    public void encode(class_2540 buf) {
        // The count must come before the entries, because the reader takes it to know how many to
        // read.
        buf.method_10804(players.size());
        for (PlayerEntry e : players) {
            buf.method_10814(e.uuid());
            buf.method_10814(e.displayName());
            buf.writeBoolean(e.canShare());
        }
    }

    public List<PlayerEntry> getPlayers() {
        return players;
    }

    public static void handle(PacketContext<WaypointShareTargetsResponsePacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler().onWaypointShareTargetsResponse(ctx.message());
        }
    }
}
