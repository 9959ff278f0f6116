/*
 * Drives the server's waypoint handlers with two players logged into TestWorld: Alice, who is
 * passed to TestWorld.op, and Bob, who is not. The crud and share helpers send each request
 * through TestWorld.roundTrip, and every request is then handed to its packet's static handle
 * method in a server-side PacketContext that names the sender. Outcomes are read from
 * GlobalWaypointData, PlayerWaypointData, TestWorld.sent and last. Scopes travel as the strings
 * GLOBAL, SELF, USER or PENDING, with a user id that is empty unless the request targets another
 * player.
 */
package journeymap.common.network.handler;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import journeymap.common.TestWorld;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.nbt.model.ServerWaypointPlayerRecord;
import journeymap.common.network.packets.GlobalWaypointVisibilityPacket;
import journeymap.common.network.packets.WaypointCrudRequestPacket;
import journeymap.common.network.packets.WaypointCrudResponsePacket;
import journeymap.common.network.packets.WaypointNotificationPacket;
import journeymap.common.network.packets.WaypointPushPacket;
import journeymap.common.network.packets.WaypointScopeRequestPacket;
import journeymap.common.network.packets.WaypointScopeResponsePacket;
import journeymap.common.network.packets.WaypointSettingsRequestPacket;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;
import journeymap.common.network.packets.WaypointShareOperationPacket;
import journeymap.common.network.packets.WaypointShareTargetsRequestPacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;
import journeymap.common.network.packets.crud.WaypointCrudAction;
import journeymap.common.network.packets.share.WaypointShareOperation;
import journeymap.common.util.PermissionsManager;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static journeymap.common.TestWorld.last;
import static org.junit.jupiter.api.Assertions.*;

class ServerWaypointHandlerTest {
    /**
     * JUnit injects a new directory for each test, and setUp gives it to TestWorld.start.
     */
    @TempDir
    Path dir;
    /**
     * Alice, whose GLOBAL saves and saves into Bob's USER scope succeed where Bob's are refused.
     */
    class_3222 admin;
    class_3222 bob;

    @BeforeEach
    void setUp() {
        TestWorld.start(dir);
        admin = TestWorld.login("Alice");
        TestWorld.op(admin);
        bob = TestWorld.login("Bob");
        // Cleared after both logins, so the assertions see only packets the test body causes.
        TestWorld.SENT.clear();
    }

    /**
     * Only guid and group vary; the name is "Home " plus the guid, e.g. "Home g1", and the
     * position is always 10, 64, -20.
     */
    static WaypointImpl waypoint(String guid, String groupId) {
        WaypointImpl wp = new WaypointImpl(guid, "journeymap", "Home " + guid, groupId);
        wp.setPos(10, 64, -20);
        return wp;
    }

    /**
     * A failed encode makes orElseThrow throw NoSuchElementException, ending the test.
     */
    static class_2487 tag(WaypointImpl wp) {
        return (class_2487) WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(class_2509.field_11560, wp).result().orElseThrow();
    }

    /**
     * The handler gets the packet TestWorld.roundTrip returns, not the one built here;
     * requestScope skips the round trip.
     */
    static void crud(class_3222 sender, WaypointCrudAction action, String scope, String userId) {
        WaypointCrudRequestPacket packet = (WaypointCrudRequestPacket) TestWorld.roundTrip(new WaypointCrudRequestPacket(action, scope, userId));
        WaypointCrudRequestPacket.handle(new PacketContext<>(packet, Side.SERVER, sender));
    }

    static void requestScope(class_3222 sender, String scope, String userId) {
        WaypointScopeRequestPacket.handle(new PacketContext<>(new WaypointScopeRequestPacket(scope, userId), Side.SERVER, sender));
    }

    static void share(class_3222 sender, WaypointShareOperation op) {
        WaypointShareOperationPacket packet = (WaypointShareOperationPacket) TestWorld.roundTrip(new WaypointShareOperationPacket(op));
        WaypointShareOperationPacket.handle(new PacketContext<>(packet, Side.SERVER, sender));
    }

    /**
     * Earlier steps may have sent older responses for the same scope, so only the latest one
     * counts.
     */
    static WaypointScopeResponsePacket lastScope(class_3222 player, String scope) {
        List<WaypointScopeResponsePacket> list = TestWorld.sent(player, WaypointScopeResponsePacket.class).stream()
                .filter(p -> p.getScopeType().equals(scope)).toList();
        // With no match, get(-1) throws IndexOutOfBoundsException, so each call also asserts that
        // a response was sent.
        return list.get(list.size() - 1);
    }

    @Test
    void adminGlobalWaypointReachesPlayersWhoCanHideItForThemselves() {
        crud(admin, new WaypointCrudAction.SaveWaypoint(tag(waypoint("g1", "journeymap_global_default"))), "GLOBAL", "");

        assertTrue(last(admin, WaypointCrudResponsePacket.class).isSuccess());
        assertTrue(GlobalWaypointData.getGlobalWaypointData().getWaypoints().containsKey("g1"));
        // Bob made no request, yet he must get a GLOBAL push carrying g1.
        WaypointPushPacket push = last(bob, WaypointPushPacket.class);
        assertEquals("GLOBAL", push.getScopeType());
        assertEquals("g1", push.getWaypoints().get(0).method_10558("guid"));

        // lastScope throws when no response exists, so asking for SELF must also send Bob a GLOBAL
        // response.
        requestScope(bob, "SELF", "");
        assertNotNull(lastScope(bob, "SELF"));
        assertEquals("g1", lastScope(bob, "GLOBAL").getWaypoints().get(0).method_10558("guid"));

        // After this packet, the GLOBAL response Bob gets next must decode to a disabled g1.
        GlobalWaypointVisibilityPacket.handle(new PacketContext<>(new GlobalWaypointVisibilityPacket("g1", false, true, ""), Side.SERVER, bob));
        class_2487 hidden = lastScope(bob, "GLOBAL").getWaypoints().get(0);
        assertFalse(WaypointCodecs.V1_WAYPOINT_CODEC.parse(class_2509.field_11560, hidden).result().orElseThrow().isEnabled());
        // The stored g1 stays enabled, so the hiding touches only Bob's view.
        assertTrue(GlobalWaypointData.getGlobalWaypointData().getWaypoints().get("g1").getSettings().isEnabled());
    }

    @Test
    void sharedWaypointWaitsAsPendingUntilAccepted() {
        // Bob is identified by bob.method_5845().
        share(admin, new WaypointShareOperation.Submit(List.of(tag(waypoint("s1", "journeymap_default"))), List.of(bob.method_5845()), false));

        assertEquals("Alice", last(bob, WaypointNotificationPacket.class).getSenderName());
        assertEquals("Alice", lastScope(bob, "PENDING").getWaypoints().get(0).method_10558("pendingFrom"));

        // Once Bob answers true, his pending list is empty and s1 is his own waypoint, still in
        // journeymap_default.
        share(bob, new WaypointShareOperation.PendingAction(List.of("s1"), true));
        ServerWaypointPlayerRecord record = PlayerWaypointData.getPlayerWaypointData().getRecord(bob);
        assertTrue(record.getPendingWaypoints().isEmpty());
        assertEquals("journeymap_default", record.getWaypoints().get("s1").getGroupId());
    }

    @Test
    void blockedSenderReachesNobodyAndLosesPendingOffers() {
        share(admin, new WaypointShareOperation.Submit(List.of(tag(waypoint("s1", "journeymap_default"))), List.of(bob.method_5845()), false));
        // s1 was waiting before Bob blocks Alice, and s2 is sent after the block.
        share(bob, new WaypointShareOperation.BlockUser(admin.method_5845(), true));
        share(admin, new WaypointShareOperation.Submit(List.of(tag(waypoint("s2", "journeymap_default"))), List.of(bob.method_5845()), false));

        // Neither offer stays pending: the block drops s1 and s2 never lands.
        assertTrue(PlayerWaypointData.getPlayerWaypointData().getRecord(bob).getPendingWaypoints().isEmpty());
        WaypointShareTargetsRequestPacket.handle(new PacketContext<>(new WaypointShareTargetsRequestPacket(), Side.SERVER, admin));
        assertEquals(List.of(new WaypointShareTargetsResponsePacket.PlayerEntry(bob.method_5845(), "Bob", false)),
                last(admin, WaypointShareTargetsResponsePacket.class).getPlayers());
        // Bob's settings list Alice as a blocked user.
        WaypointSettingsRequestPacket.handle(new PacketContext<>(new WaypointSettingsRequestPacket(), Side.SERVER, bob));
        assertEquals("Alice", last(bob, WaypointSettingsResponsePacket.class).getBlockedUsers().get(0).displayName());
    }

    @Test
    void onlyAdminsReachGlobalAndOtherUsers() {
        // Bob gets empty answers rather than Alice's data.
        requestScope(bob, "GLOBAL", "");
        assertTrue(lastScope(bob, "GLOBAL").getGroups().isEmpty());
        requestScope(bob, "USER", admin.method_5845());
        assertTrue(lastScope(bob, "USER").getWaypoints().isEmpty());
        crud(bob, new WaypointCrudAction.SaveWaypoint(tag(waypoint("b1", "journeymap_global_default"))), "GLOBAL", "");
        assertFalse(last(bob, WaypointCrudResponsePacket.class).isSuccess());
        assertFalse(GlobalWaypointData.getGlobalWaypointData().getWaypoints().containsKey("b1"));

        // Saved into Bob's record, and Bob sees it as a SELF push.
        crud(admin, new WaypointCrudAction.SaveWaypoint(tag(waypoint("u1", "journeymap_default"))), "USER", bob.method_5845());
        assertTrue(PlayerWaypointData.getPlayerWaypointData().getRecord(bob).getWaypoints().containsKey("u1"));
        assertEquals("SELF", last(bob, WaypointPushPacket.class).getScopeType());
    }

    @Test
    void playersRestrictedToGlobalsReachTheirOwnRecordThroughNoScope() throws Exception {
        // Sets the private flag by reflection; finally puts it back to false even when a save
        // throws.
        java.lang.reflect.Field only = PermissionsManager.class.getDeclaredField("globalWaypointsOnly");
        only.setAccessible(true);
        only.set(PermissionsManager.getInstance(), true);
        try {
            // Neither USER nor PENDING may let Bob write r1 or r2 into his own record.
            crud(bob, new WaypointCrudAction.SaveWaypoint(tag(waypoint("r1", "journeymap_default"))), "USER", "");
            crud(bob, new WaypointCrudAction.SaveWaypoint(tag(waypoint("r2", "journeymap_default"))), "PENDING", "");
        } finally {
            only.set(PermissionsManager.getInstance(), false);
        }
        assertTrue(PlayerWaypointData.getPlayerWaypointData().getRecord(bob).getWaypoints().isEmpty());
    }

    @Test
    void transfersNeverTouchLockedOrDeathGroupsNorEnterAll() {
        WaypointGroupImpl open = new WaypointGroupImpl("journeymap", "Open", "open");
        WaypointGroupImpl other = new WaypointGroupImpl("journeymap", "Other", "other");
        WaypointGroupImpl locked = new WaypointGroupImpl("journeymap", "Locked", "locked");
        locked.setLocked(true);
        // journeymap_temp, journeymap_death and journeymap_all are not in this map, so their
        // outcomes come from canTransferWaypoint alone.
        Map<String, WaypointGroupImpl> groups = Map.of("open", open, "other", other, "locked", locked);

        // Moves are allowed into another group or journeymap_temp, and refused into the same
        // group, into or out of a locked group or journeymap_death, and into journeymap_all.
        assertTrue(ServerWaypointHandler.canTransferWaypoint("open", "other", groups));
        assertTrue(ServerWaypointHandler.canTransferWaypoint("open", "journeymap_temp", groups));
        assertFalse(ServerWaypointHandler.canTransferWaypoint("open", "open", groups));
        assertFalse(ServerWaypointHandler.canTransferWaypoint("open", "locked", groups));
        assertFalse(ServerWaypointHandler.canTransferWaypoint("locked", "open", groups));
        assertFalse(ServerWaypointHandler.canTransferWaypoint("open", "journeymap_death", groups));
        assertFalse(ServerWaypointHandler.canTransferWaypoint("journeymap_death", "open", groups));
        assertFalse(ServerWaypointHandler.canTransferWaypoint("open", "journeymap_all", groups));

        PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
        ServerWaypointPlayerRecord record = data.getRecord(bob);
        record.putGroup(open);
        record.putGroup(locked);
        record.putWaypoint(waypoint("t1", "open"));
        data.saveRecord(record);
        // The same rule holds through the handler: the move into locked fails and t1 stays in
        // open.
        crud(bob, new WaypointCrudAction.TransferWaypoint("t1", "locked"), "SELF", "");
        assertFalse(last(bob, WaypointCrudResponsePacket.class).isSuccess());
        assertEquals("open", data.getRecord(bob).getWaypoints().get("t1").getGroupId());
    }

    @Test
    void defaultGlobalGroupSurvivesDeleteAndTakesKeptWaypoints() {
        WaypointGroupImpl trips = new WaypointGroupImpl("journeymap", "Trips", "trips");
        crud(admin, new WaypointCrudAction.SaveGroup((class_2487) journeymap.common.codecs.WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC
                .encodeStart(class_2509.field_11560, trips).result().orElseThrow()), "GLOBAL", "");
        crud(admin, new WaypointCrudAction.SaveWaypoint(tag(waypoint("d1", "journeymap_global_default"))), "GLOBAL", "");
        crud(admin, new WaypointCrudAction.SaveWaypoint(tag(waypoint("t1", "trips"))), "GLOBAL", "");

        // With false, trips goes away, but t1 is kept and moves into journeymap_global_default.
        crud(admin, new WaypointCrudAction.DeleteGroup("trips", false), "GLOBAL", "");
        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        assertEquals("journeymap_global_default", global.getWaypoints().get("t1").getGroupId());

        // The default group survives its own deletion, while every global waypoint is removed.
        crud(admin, new WaypointCrudAction.DeleteGroup("journeymap_global_default", false), "GLOBAL", "");
        assertTrue(global.getGroups().containsKey("journeymap_global_default"));
        assertTrue(global.getWaypoints().isEmpty());
    }
}
