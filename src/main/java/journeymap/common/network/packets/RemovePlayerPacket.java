/*
 * Carries one player UUID from the server to the client, so the client can drop that player from
 * its player radar and from its data cache. encode writes the UUID, the buffer constructor reads
 * it back, and handle uses it only on the client side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.util.UUID;

import journeymap.client.data.DataCache;
import journeymap.common.Journeymap;
import journeymap.common.helper.JMResourceLocation;
import journeymap.common.util.PlayerRadarManager;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Tells the client to remove a player from its radar and data cache.
 */
public class RemovePlayerPacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "remove_player");

    private UUID uniqueId;

    public RemovePlayerPacket() {
    }

    public RemovePlayerPacket(UUID id) {
        this.uniqueId = id;
    }

    public RemovePlayerPacket(class_2540 buf) {
        // The UUID is read only when more than one byte is readable. Otherwise, or if reading
        // throws, uniqueId stays null and the throwable is logged instead of propagated.
        try {
            if (buf.readableBytes() > 1)
                this.uniqueId = buf.method_10790();
        } catch (Throwable t) {
            Journeymap.getLogger().error("[toBytes]Failed to write message for player location request:" + t);
        }
    }

    public void encode(class_2540 buf) {
        buf.method_10797(this.uniqueId);
    }

    public static void handle(PacketContext<RemovePlayerPacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            Journeymap.getLogger().debug("Removing Player from client uuid:{}",ctx.message().uniqueId);
            PlayerRadarManager.getInstance().remove(ctx.message().uniqueId);
            // The data cache takes the UUID's string form, while the radar takes the UUID itself.
            DataCache.INSTANCE.removePlayer(ctx.message().uniqueId.toString());
        }
    }
}
