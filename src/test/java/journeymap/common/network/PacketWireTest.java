package journeymap.common.network;


import io.netty.buffer.Unpooled;

import java.util.List;

import journeymap.common.network.packets.OverlayShowPacket;
import journeymap.common.network.packets.WaypointAvailableScopesPacket;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;

import net.minecraft.class_2540;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PacketWireTest {
    static class_2540 buf() {
        return new class_2540(Unpooled.buffer());
    }

    @Test
    void countsOutsideTheirBoundsAreRejectedBeforeAllocation() {
        assertEquals(3, PacketBounds.validateSize(3, 3, "n"));
        assertThrows(IllegalArgumentException.class, () -> PacketBounds.validateSize(-1, 3, "n"));
        assertThrows(IllegalArgumentException.class, () -> PacketBounds.validateSize(4, 3, "n"));

        class_2540 overlays = buf();
        overlays.method_10814("mod");
        overlays.method_10804(OverlayShowPacket.MAX_SERVER_POLYGONS + 1);
        assertThrows(IllegalArgumentException.class, () -> new OverlayShowPacket(overlays));

        class_2540 scopes = buf();
        scopes.method_10804(1_000_000);
        assertThrows(IllegalArgumentException.class, () -> new WaypointAvailableScopesPacket(scopes));

        class_2540 settings = buf();
        settings.writeBoolean(true);
        settings.writeBoolean(true);
        settings.writeInt(Integer.MAX_VALUE);
        assertThrows(IllegalArgumentException.class, () -> new WaypointSettingsResponsePacket(settings));

        class_2540 list = buf();
        PacketLists.writeStrings(list, List.of("a", "b"));
        assertEquals(List.of("a", "b"), PacketLists.readStrings(list, "l"));
    }
}
