/*
 * Carries a mod id and an overlay id from server to client. There,
 * ClientPacketHandler.onOverlayRemove drops either that one overlay or, when the overlay id is
 * empty, every overlay of the mod. Both fields travel as strings in the order encode writes them.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.client.JourneymapClient;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Server-to-client removal of one overlay of a mod, or of all its overlays when the overlay id is empty.
 */
public class OverlayRemovePacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap", "overlay_remove");
    private final String modId;
    private final String overlayId;

    public OverlayRemovePacket(String modId, String overlayId) {
        this.modId = modId;
        // Null becomes "", so passing null has the same effect as
        // NetworkDispatcher.sendOverlayClear.
        this.overlayId = overlayId == null ? "" : overlayId;
    }

    public OverlayRemovePacket(class_2540 buf) {
        this.modId = buf.method_19772();
        this.overlayId = buf.method_19772();
    }

    public void encode(class_2540 buf) {
        buf.method_10814(modId);
        buf.method_10814(overlayId);
    }

    public String getModId() {
        return modId;
    }

    public String getOverlayId() {
        return overlayId;
    }

    public static void handle(PacketContext<OverlayRemovePacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler().onOverlayRemove(ctx.message());
        }
    }
}
