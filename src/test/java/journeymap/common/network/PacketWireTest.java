/*
 * Feeds three packet constructors a buffer whose count lies past what each accepts, and expects
 * IllegalArgumentException rather than an attempt to read the entries.
 */
package journeymap.common.network;

import io.netty.buffer.Unpooled;

import journeymap.common.network.packets.OverlayShowPacket;
import journeymap.common.network.packets.WaypointAvailableScopesPacket;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;

import net.minecraft.class_2540;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PacketWireTest {
    /**
     * Each call wraps a new Unpooled heap buffer, so the three cases share no bytes.
     */
    static class_2540 buf() {
        return new class_2540(Unpooled.buffer());
    }

    @Test
    void countsOutsideTheirBoundsAreRejectedBeforeAllocation() {
        class_2540 overlays = buf();
        overlays.method_10814("mod");
        // One past MAX_SERVER_POLYGONS, the smallest count the limit must reject.
        overlays.method_10804(OverlayShowPacket.MAX_SERVER_POLYGONS + 1);
        assertThrows(IllegalArgumentException.class, () -> new OverlayShowPacket(overlays));

        class_2540 scopes = buf();
        // Nothing follows the count, so reading entries would end in IndexOutOfBoundsException,
        // which does not satisfy the IllegalArgumentException asserted.
        scopes.method_10804(1_000_000);
        assertThrows(IllegalArgumentException.class, () -> new WaypointAvailableScopesPacket(scopes));

        class_2540 settings = buf();
        settings.writeBoolean(true);
        settings.writeBoolean(true);
        // Integer.MAX_VALUE is the largest int, so any upper bound rejects it.
        settings.writeInt(Integer.MAX_VALUE);
        assertThrows(IllegalArgumentException.class, () -> new WaypointSettingsResponsePacket(settings));
    }
}
