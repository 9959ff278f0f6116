/*
 * Runs the server API against a TestWorld in a temporary directory. One test covers player
 * waypoints reaching storage and the player's SELF scope packet unless a WAYPOINT_EVENT listener
 * cancels them, global waypoints being pushed on add and delete, and a share landing in the
 * target's pending waypoints. The other checks that an overlay polygon reaches one player with its
 * fields intact.
 */
package journeymap.api.server;

import java.nio.file.Path;
import java.util.List;

import journeymap.api.v2.common.Context;
import journeymap.api.v2.common.event.CommonEventRegistry;
import journeymap.api.v2.common.event.common.WaypointEvent;
import journeymap.api.v2.server.overlay.OverlayPoints;
import journeymap.api.v2.server.overlay.OverlayPolygon;
import journeymap.api.v2.server.overlay.OverlayShapeProps;
import journeymap.api.v2.server.overlay.ServerPolygon;
import journeymap.common.TestWorld;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.network.packets.OverlayShowPacket;
import journeymap.common.network.packets.WaypointScopeResponsePacket;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.util.EnumSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class ServerAPITest {
    @TempDir
    Path dir;

    /**
     * Unsubscribes with the same owner and key as the subscribe call, so the cancelling listener
     * cannot affect later tests.
     */
    @AfterEach
    void tearDown() {
        CommonEventRegistry.WAYPOINT_EVENT.unsubscribe(this, "test");
    }

    @Test
    void pluginWritesReachStorageAndPlayerUnlessAListenerCancels() {
        TestWorld.start(dir);
        class_3222 bob = TestWorld.login("Bob");
        // Cancels any event whose guid starts with "blocked", so blocked-1 is refused while w1
        // goes through.
        CommonEventRegistry.WAYPOINT_EVENT.subscribe(this, "test", event -> {
            if (event.getWaypoint().getGuid().startsWith("blocked")) event.cancel();
        });

        ServerAPI.INSTANCE.addPlayerWaypoint(bob.method_5667(), new WaypointImpl("blocked-1", "plugin", "No", "journeymap_default"));
        // A cancelled add leaves nothing stored under that guid.
        assertNull(ServerAPI.INSTANCE.getWaypoint(bob.method_5667(), "blocked-1"));

        ServerAPI.INSTANCE.addPlayerWaypoint(bob.method_5667(), new WaypointImpl("w1", "plugin", "Yes", "journeymap_default"));
        assertEquals("Yes", ((WaypointImpl) ServerAPI.INSTANCE.getWaypoint(bob.method_5667(), "w1")).getName());
        // Passes when any SELF scope packet sent to Bob has w1 as its first waypoint tag.
        assertTrue(TestWorld.sent(bob, WaypointScopeResponsePacket.class).stream().anyMatch(p -> p.getScopeType().equals("SELF")
                && p.getWaypoints().get(0).method_10558("guid").equals("w1")));

        ServerAPI.INSTANCE.addGlobalWaypoint(new WaypointImpl("g1", "plugin", "Spawn", "journeymap_global_default"));
        // Adding a global waypoint sends Bob a scope packet whose first waypoint tag is g1. After
        // the delete, Bob's latest packet holds no waypoints.
        assertEquals("g1", TestWorld.last(bob, WaypointScopeResponsePacket.class).getWaypoints().get(0).method_10558("guid"));
        ServerAPI.INSTANCE.deleteGlobalWaypoint("g1");
        assertTrue(TestWorld.last(bob, WaypointScopeResponsePacket.class).getWaypoints().isEmpty());

        class_3222 alice = TestWorld.login("Alice");
        ServerAPI.INSTANCE.shareWaypoint(new WaypointImpl("s1", "plugin", "Look", "journeymap_default"), alice.method_5667(), "Alice", List.of(bob.method_5667()), false);
        // Alice shares s1 with Bob only (allKnownUsers is false), and Bob's record then holds s1
        // as pending with Alice as the sender.
        assertEquals("Alice", PlayerWaypointData.getPlayerWaypointData().getRecord(bob).getPendingWaypoints().get("s1").fromPlayerName());
    }

    @Test
    void overlayApiSendsPolygonsToOnePlayer() {
        TestWorld.start(dir);
        class_3222 bob = TestWorld.login("Bob");
        OverlayShapeProps props = new OverlayShapeProps(0x00FF00, 0.5f, 0x000000, 1f, 1f, 10, 0, 8, EnumSet.of(Context.UI.Minimap),
                EnumSet.allOf(Context.MapType.class), "label", null);
        ServerPolygon polygon = new ServerPolygon("zone", class_1937.field_25179,
                List.of(new OverlayPolygon(new OverlayPoints(List.of(1L, 2L, 3L)), List.of(new OverlayPoints(List.of(4L))))), props);

        // The polygon has one outer ring of three points and one hole of one point.
        ServerAPI.INSTANCE.getOverlayApi().show(bob, "plugin", polygon);

        // Reads the first polygon of the latest packet and checks that the id, dimension, outer
        // points, active UIs and label survive the trip, and that the null title stays null.
        ServerPolygon received = TestWorld.last(bob, OverlayShowPacket.class).getPolygons().get(0);
        assertEquals("zone", received.overlayId());
        assertEquals(class_1937.field_25179, received.dimension());
        assertEquals(List.of(1L, 2L, 3L), received.polygons().get(0).outer().points());
        assertEquals(Set.of(Context.UI.Minimap), received.props().activeUIs());
        assertEquals("label", received.props().label());
        assertNull(received.props().title());
    }
}
