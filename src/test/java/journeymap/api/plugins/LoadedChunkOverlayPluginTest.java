/*
 * Checks that one server tick sends the loaded-chunk overlay only to operators. Alice is made an
 * operator and Bob is not; after the tick, Bob has no OverlayShowPacket, and Alice's latest one
 * carries four polygon layers in a fixed order.
 */
package journeymap.api.plugins;

import java.nio.file.Path;
import java.util.List;

import journeymap.api.v2.server.overlay.ServerPolygon;
import journeymap.common.TestWorld;
import journeymap.common.network.packets.OverlayShowPacket;

import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class LoadedChunkOverlayPluginTest {
    @TempDir
    Path dir;

    @Test
    void eachLevelTickShowsLoadedChunksToOperatorsOnly() {
        TestWorld.start(dir);
        assertNotNull(LoadedChunkOverlayPlugin.getInstance(), "started from the journeymap_server entrypoint");
        class_3222 op = TestWorld.login("Alice");
        TestWorld.op(op);
        class_3222 player = TestWorld.login("Bob");
        // Cleared after the logins so that only packets sent by the tick below are counted.
        TestWorld.SENT.clear();

        TestWorld.server.tick();

        assertTrue(TestWorld.sent(player, OverlayShowPacket.class).isEmpty());
        OverlayShowPacket packet = TestWorld.last(op, OverlayShowPacket.class);
        assertEquals(LoadedChunkOverlayPlugin.CHUNK_OVERLAY_MOD_ID, packet.getModId());
        List<String> ids = packet.getPolygons().stream().map(ServerPolygon::overlayId).toList();
        assertEquals(List.of("loaded-chunk-full", "loaded-chunk-entity", "loaded-chunk-block", "loaded-chunk-inaccessible"), ids);
        ServerPolygon entity = packet.getPolygons().get(1);
        assertEquals(1, entity.polygons().size());
        // The entity layer, at index 1, has exactly one polygon with fill 0xFF0000. The
        // inaccessible layer's first polygon has one hole.
        assertEquals(0xFF0000, entity.props().fillColor());
        assertEquals(1, packet.getPolygons().get(3).polygons().get(0).holes().size());
    }
}
