/*
 * Exercises the client waypoint data path end to end. The first test points the client at a
 * single-player world and saves one waypoint through the store. It also plants a legacy
 * per-waypoint JSON file and a corrupt one, then checks that a reset merges the legacy file once
 * and renames it, and that the world's file can later be backed up. The second test feeds server
 * packets into the client packet handler. It then checks the connection state, the available-scope
 * cache, the per-scope snapshot cache, the waypoint and group stores, the share-target cache and
 * the pending badge. Both tests share the client singleton, so teardown clears what they set.
 */
package journeymap.client.waypoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import journeymap.client.InternalStateHandler;
import journeymap.client.JourneymapClient;
import journeymap.client.io.FileHandler;
import journeymap.common.Journeymap;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.network.handler.ClientPacketHandler;
import journeymap.common.network.packets.ServerPermissionsPacket;
import journeymap.common.network.packets.WaypointAvailableScopesPacket;
import journeymap.common.network.packets.WaypointNotificationPacket;
import journeymap.common.network.packets.WaypointPushPacket;
import journeymap.common.network.packets.WaypointScopeResponsePacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientWaypointDataTest
{
    @TempDir
    Path gameDir;
    /**
     * The client instance is shared by every test in the run, so fields set on it here stay set
     * until leave() clears them.
     */
    private final class_310 mc = class_310.method_1551();

    @AfterEach
    void leave()
    {
        // Nulls the world and the integrated server and clears the connection state, so the next
        // test starts with no single-player world and no permissions granted by a server.
        mc.field_1687 = null;
        mc.integratedServer = null;
        JourneymapClient.getInstance().getStateHandler().clearConnectionState();
    }

    @Test
    void withoutAServerKeepingWaypointsTheWorldsFileAndLegacyFilesHoldThem() throws Exception
    {
        // FileHandler derives the waypoint folder from the game directory and the integrated
        // server's save folder, so both must be set before getWaypointDir is called. The expected
        // path takes the world name "My World" from the save folder.
        mc.field_1697 = gameDir.toFile();
        mc.integratedServer = new MinecraftServer(gameDir.resolve("saves/My World").toFile(), new GameProfile(UUID.randomUUID(), "Me"));
        mc.field_1687 = new class_638(class_1937.field_25179);
        File dir = FileHandler.getWaypointDir();
        assertEquals(gameDir.resolve("journeymap/data/sp/My World/waypoints").toFile(), dir);

        // Drops whatever backend an earlier test left, so the save below lands in this test's
        // folder.
        WaypointHandler.getInstance().resetBackend();
        WaypointStore.getInstance().save(new ClientWaypointImpl(waypoint("[name:Home, x:1, y:2, z:3]")), true, WaypointScope.self());
        WaypointImpl legacy = waypoint("[name:Old, x:4, y:5, z:6]");
        // A legacy file is named by the waypoint's GUID and holds its Gson JSON.
        Files.writeString(dir.toPath().resolve(legacy.getGuid() + ".json"), WaypointImpl.GSON.toJson(legacy));
        // This file is not valid JSON; the assertions below expect the reset to get past it and
        // leave it where it is.
        Files.writeString(dir.toPath().resolve("broken.json"), "{not json");

        // The reset is expected to load both the world's file and the legacy file, listing Home
        // then Old. It should also rename the legacy file with a .bak suffix.
        WaypointHandler.getInstance().reset(false);
        assertEquals(List.of("Home", "Old"), new ClientWaypointDAO().getWaypoints().values().stream().map(WaypointImpl::getName).toList());
        assertTrue(new File(dir, legacy.getGuid() + ".json.bak").exists() && new File(dir, "broken.json").exists());
        // After Old is removed and the world is reloaded, only Home comes back, which shows the
        // renamed legacy file is not imported a second time.
        WaypointStore.getInstance().remove(WaypointStore.getInstance().get(legacy.getGuid()), true, WaypointScope.self());
        WaypointHandler.getInstance().reset(false);
        assertEquals(List.of("Home"), WaypointStore.getInstance().getAll().stream().map(WaypointImpl::getName).toList());

        // moveToBackup renames the world's waypoint file with a .bak suffix, so a fresh DAO finds
        // nothing to read.
        new ClientWaypointDAO().moveToBackup();
        assertTrue(new File(dir, ClientWaypointDAO.FILE_NAME + ".bak").exists());
        assertTrue(new ClientWaypointDAO().getWaypoints().isEmpty());
    }

    @Test
    void serverPacketsFillConnectionStateScopesSnapshotsStoreTargetsAndBadge()
    {
        // Initializes the mod so the client packet handler and state handler exist.
        new Journeymap().onInitialize();
        ClientPacketHandler handler = JourneymapClient.getInstance().getPacketHandler();
        InternalStateHandler state = JourneymapClient.getInstance().getStateHandler();
        // The first permissions packet leaves server-managed waypoints off; the second turns them
        // on together with global-only mode.
        handler.onServerPermissions(new ServerPermissionsPacket(false, true, false, false));
        assertFalse(state.isServerManagedWaypointConnection());
        handler.onServerPermissions(new ServerPermissionsPacket(true, true, true, false));
        assertTrue(state.isServerManagedWaypointConnection() && state.isGlobalWaypointsOnly());

        UUID me = UUID.randomUUID();
        // A SELF entry with an empty user id maps to WaypointScope.self(), and a PENDING entry
        // maps to the pending scope of the user id it carries.
        handler.onWaypointAvailableScopes(new WaypointAvailableScopesPacket(List.of(
                new WaypointAvailableScopesPacket.ScopeEntry("SELF", "Self", "", false),
                new WaypointAvailableScopesPacket.ScopeEntry("PENDING", "Pending", me.toString(), false))));
        assertEquals(List.of(WaypointScope.self(), WaypointScope.pending(me)),
                WaypointAvailableScopesCache.get().stream().map(d -> d.scope()).toList());

        List<String> updates = new ArrayList<>();
        // Records each time the SELF scope's snapshot reports an update; the list is checked only
        // after all the SELF traffic below.
        WaypointScopeSnapshotCache.setOnScopeUpdate(WaypointScope.self(), () -> updates.add("self"));
        WaypointImpl home = waypoint("[name:Home, x:1, y:2, z:3]");
        WaypointImpl mine = waypoint("[name:Mine, x:7, y:8, z:9]");
        // Both stores are emptied first, so the only waypoints and groups present come from the
        // packets below.
        WaypointGroupStore.getInstance().reset();
        WaypointStore.getInstance().reset(true);
        WaypointGroupImpl trips = new WaypointGroupImpl("journeymap", "Trips");
        // The group is encoded to an NBT compound with the same codec the handler decodes with;
        // orElseThrow fails the test if encoding fails.
        class_2487 tripsTag = (class_2487) WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.encodeStart(class_2509.field_11560, trips).result().orElseThrow();
        handler.onWaypointScopeResponse(new WaypointScopeResponsePacket("SELF", "", List.of(tripsTag), List.of(tag(home), tag(mine))));
        // The push carries Home's GUID in its last list, and the Trips group is still present
        // after it.
        handler.onWaypointPush(new WaypointPushPacket("SELF", "", List.of(), List.of(home.getGuid())));
        assertNotNull(WaypointGroupStore.getInstance().getNullable(trips.getGuid()));
        // A later full SELF response without Trips drops the group, so a scope response replaces
        // the group set instead of adding to it.
        handler.onWaypointScopeResponse(new WaypointScopeResponsePacket("SELF", "", List.of(), List.of(tag(mine))));
        assertNull(WaypointGroupStore.getInstance().getNullable(trips.getGuid()));
        // A PENDING response goes to the snapshot cache for that user's pending scope, not to the
        // waypoint store, which keeps only Mine.
        handler.onWaypointScopeResponse(new WaypointScopeResponsePacket("PENDING", me.toString(), List.of(), List.of(tag(home))));
        // Across the two SELF responses and the push, the SELF listener has run only once.
        assertEquals(List.of("self"), updates);
        assertEquals(List.of("Mine"), WaypointStore.getInstance().getAll().stream().map(WaypointImpl::getName).toList());
        assertEquals(1, WaypointScopeSnapshotCache.get(WaypointScope.pending(me)).waypoints().size());
        // The native default, death and temp groups survive the replacement, so they are kept
        // apart from the groups the server sends.
        for (String nativeGroup : List.of("journeymap_default", "journeymap_death", "journeymap_temp"))
        {
            assertTrue(WaypointGroupStore.isNative(WaypointGroupStore.getInstance().getNullable(nativeGroup)));
        }

        // The same target list is sent twice but adds only one "targets" entry, so an unchanged
        // list does not fire the update again.
        WaypointShareTargetsCache.setOnUpdate(() -> updates.add("targets"));
        WaypointShareTargetsResponsePacket targets = new WaypointShareTargetsResponsePacket(
                List.of(new WaypointShareTargetsResponsePacket.PlayerEntry(me.toString(), "Bob", true)));
        handler.onWaypointShareTargetsResponse(targets);
        handler.onWaypointShareTargetsResponse(targets);
        assertEquals(List.of("self", "targets"), updates);
        assertEquals("Bob", WaypointShareTargetsCache.get().get(0).displayName());

        // The badge is cleared first, so hasPending reflects only the notification sent next.
        PendingBadgeState.clear();
        handler.onWaypointNotification(new WaypointNotificationPacket("Bob", tag(home)));
        assertTrue(PendingBadgeState.hasPending());
    }

    private static WaypointImpl waypoint(String text)
    {
        // Casts the parser's result; the parser returns null for text it rejects, and the cast
        // lets that null through.
        return (WaypointImpl) WaypointParser.parse(text);
    }

    private static class_2487 tag(WaypointImpl waypoint)
    {
        // Encodes with the client waypoint codec into an NBT compound, the type the packets carry;
        // orElseThrow fails the test if encoding fails.
        return (class_2487) ClientWaypointImpl.CODEC.encodeStart(class_2509.field_11560, waypoint).result().orElseThrow();
    }
}
