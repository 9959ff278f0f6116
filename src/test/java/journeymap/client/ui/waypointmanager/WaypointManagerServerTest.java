/*
 * Drives the waypoint manager against an in-process server and client, with packets exchanged
 * through Network. login and settle are the shared base. login drops any previous player before
 * joining a new one. settle pumps server ticks, both network sides and client tasks until nothing
 * is pending, or until 100 rounds have run. Screens are driven through WaypointManagerTest's
 * static helpers, with a settle after each click. Replies from the server have therefore arrived
 * before an assertion reads the client store or the server's saved data.
 */
package journeymap.client.ui.waypointmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import commonnetwork.api.Network;

import journeymap.api.server.ServerAPI;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.waypointmanager.notification.PendingWaypointsScreen;
import journeymap.client.ui.waypointmanager.waypoint.WaypointPanel;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.PendingBadgeState;
import journeymap.common.Journeymap;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.nbt.PlayerData;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.network.handler.ClientPacketHandler;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2535;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.client.main.ClientCommands;
import net.minecraft.client.main.ScreenCommands;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The manager on a server that keeps the waypoints: the stand-in game's server and client in one
 * process, packets going both ways as bytes.
 */
class WaypointManagerServerTest
{
    @TempDir
    Path dir;
    private final class_310 mc = class_310.method_1551();
    private MinecraftServer server;
    private class_3222 player;

    @BeforeEach
    void start()
    {
        // The world folder is created inside this per-test directory as well, so both are
        // discarded together.
        mc.field_1697 = dir.toFile();
        new Journeymap().onInitialize();
        JourneymapClient.getInstance().onInitializeClient();
        JourneymapClient.getInstance().getCoreProperties().splashViewed.set(Journeymap.JM_VERSION.toString());
        server = new MinecraftServer(dir.resolve("world").toFile(), new GameProfile(UUID.randomUUID(), "Host"));
        server.start();
    }

    @AfterEach
    void stop() throws InterruptedException
    {
        ClientCommands.leave();
        Network.connect(null);
        // The chunk cache and the map's loader write on their own threads: they end before the world folder is deleted.
        do
        {
            Thread.sleep(5);
        }
        // Polls every 5 ms. The loop ends only once every thread named Worker-Main… or
        // JM-MapLoader reports WAITING.
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> (t.getName().startsWith("Worker-Main") || t.getName().equals("JM-MapLoader"))
                && t.getState() != Thread.State.WAITING));
    }

    private void login(String name)
    {
        // On a second login the client leaves, the old player goes through method_14611 and the
        // network is unbound first, so only one player is joined at a time; the tests switch
        // between Bob and Alice this way.
        if (player != null)
        {
            ClientCommands.leave();
            server.method_3760().method_14611(player);
            Network.connect(null);
        }
        // The UUID is derived from the name bytes, so "Bob" gets the same identity on every login
        // and the server finds his earlier data again, as the sharing test relies on.
        player = new class_3222(server, server.method_30002(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.method_5814(0.5, -60, 0.5);
        Network.connect(player);
        server.method_3760().method_14570(new class_2535(), player);
        ClientCommands.join(server, player);
        // Settling here lets the exchanges started by the join finish before the test continues.
        settle();
    }

    private void settle()
    {
        // One round ticks the server, then both network sides, then the client. The cap of 100
        // rounds ends the loop even if work keeps appearing; later assertions then catch any
        // unfinished state.
        for (int i = 0; i < 100 && (server.hasPendingTasks() || Network.hasQueued() || ClientCommands.hasPendingTasks()); i++)
        {
            server.tick();
            Network.tickServer();
            Network.tickClient();
            ClientCommands.tick();
        }
    }

    private WaypointManager openManager()
    {
        // The manager is opened through its key binding as a player would open it, and settled so
        // any request it sent is answered before the render.
        ClientCommands.run("key", "key.journeymap.waypoint_manager");
        settle();
        WaypointManagerTest.render();
        return assertInstanceOf(WaypointManager.class, mc.field_1755);
    }

    private void click(String label)
    {
        WaypointManagerTest.click(label);
        settle();
        // A click can close the current screen, for example Save in a popup, which leaves
        // field_1755 null; rendering is skipped then.
        if (mc.field_1755 != null)
        {
            WaypointManagerTest.render();
        }
    }

    private void saveOwn(String name)
    {
        // Each call uses a fresh random guid in journeymap_default, saved to the self scope;
        // settle lets the save reach the server.
        ClientWaypointImpl waypoint = new ClientWaypointImpl(new WaypointImpl(UUID.randomUUID().toString(), "journeymap", name, "journeymap_default"));
        WaypointStore.getInstance().save(waypoint, true, WaypointScope.self());
        settle();
    }

    @Test
    void anAdminSwitchesScopesAndTheRowsFollowTheServersSnapshot()
    {
        login("Bob");
        saveOwn("Bob's base");
        login("Alice");
        // Alice's profile goes through method_14582, and the result is settled before her waypoint
        // is saved; the scope switching below depends on this step.
        server.method_3760().method_14582(player.method_7334());
        settle();
        saveOwn("Alice's camp");
        openManager();
        // At first the manager shows the self scope, so only Alice's own waypoint is listed even
        // though Bob's exists on the server.
        assertEquals(List.of("Alice's camp"), WaypointManagerTest.rows());

        click("Self");
        // After choosing Bob, the rows come from Bob's data on the server, and the store's active
        // scope type becomes USER.
        click("Bob");
        assertEquals(List.of("Bob's base"), WaypointManagerTest.rows());
        assertEquals(WaypointScope.Type.USER, WaypointStore.getInstance().getActiveScope().type());

        click("Bob 2");
        click("Global");
        click("+ 2");
        click("Save");
        // After the steps in the Global scope, the server's global data holds exactly one
        // waypoint, and its group is journeymap_global_default.
        assertEquals(List.of("journeymap_global_default"), GlobalWaypointData.getGlobalWaypointData().getWaypoints().values().stream().map(WaypointImpl::getGroupId).toList());

        // method_14604 reverses the earlier step. After settling and rendering again, the manager
        // falls back to the self scope and Alice's own rows.
        server.method_3760().method_14604(player.method_7334());
        settle();
        WaypointManagerTest.render();
        assertEquals(WaypointScope.self(), WaypointStore.getInstance().getActiveScope());
        assertEquals(List.of("Alice's camp"), WaypointManagerTest.rows());
    }

    @Test
    void emptyingANativeGroupDeletesItsWaypointsOnTheServerAndKeepsTheGroup()
    {
        login("Alice");
        saveOwn("Camp");
        openManager();
        click("Delete the group");
        click("Delete 2");
        // Emptying the group clears every waypoint in Alice's record on the server, yet the
        // Default group row is still listed.
        assertEquals(Map.of(), PlayerWaypointData.getPlayerWaypointData().getRecord(player).getWaypoints());
        assertTrue(WaypointManagerTest.groups().contains("Default"));
    }

    @Test
    void aGlobalWaypointIsHiddenForThePlayerAlone()
    {
        login("Alice");
        // The waypoint is added through the server API, so the client sees it only after settle
        // has exchanged the packets.
        ServerAPI.INSTANCE.addGlobalWaypoint(new WaypointImpl("g1", "journeymap", "Spawn", "journeymap_global_default"));
        settle();
        openManager();
        click("All");
        click("Disable 5");
        // Disabling affects this player alone: g1 is recorded in the player's disabled global ids,
        // and the client store reports it disabled.
        assertEquals(Set.of("g1"), PlayerData.getPlayerData().getPlayer(player.method_5667()).getDisabledGlobalWaypointIds());
        assertFalse(WaypointStore.getInstance().get("g1").isEnabled());
    }

    @Test
    void anOperatorIsOfferedTeleportAndTheServerMovesThemToTheWaypoint()
    {
        login("Alice");
        WaypointImpl mine = new WaypointImpl(UUID.randomUUID().toString(), "journeymap", "Mine", "journeymap_default");
        mine.setPos(100, 70, -20);
        mine.setPrimaryDimension("minecraft:the_nether");
        WaypointStore.getInstance().save(new ClientWaypointImpl(mine), true, WaypointScope.self());
        openManager();
        // Before the method_14582 step, the waypoint panel offers no "Teleport there" widget.
        assertTrue(WaypointManagerTest.widgets(WaypointManagerTest.child(WaypointPanel.class)).stream().noneMatch(w -> w.method_25369().getString().equals("Teleport there")));
        server.method_3760().method_14582(player.method_7334());
        settle();
        // The manager is opened again after the change so its panel is rebuilt.
        openManager();
        click("Teleport");
        // The player must now be in field_25180 at block 100 70 -20, the waypoint's stored
        // dimension and position.
        assertEquals(List.of(class_1937.field_25180, new class_2338(100, 70, -20)), List.of(player.method_37908().method_27983(), player.method_24515()));
    }

    @Test
    void theServersExternalWaypointsAreOfferedUntilImported() throws Exception
    {
        // The external folder is named for the server connection, with dim%0 inside it, and the
        // file holds a single waypoint line.
        Path folder = Files.createDirectories(dir.resolve("XaeroWaypoints/Multiplayer_localhost/dim%0"));
        Files.writeString(folder.resolve("mw$default_1.txt"), "waypoint:Fort:F:200:70:300:1:false:0:gui.xaero_default:false:0:0");
        login("Alice");
        openManager();
        click("Import");
        ScreenCommands.run("click", "Select all");
        click("Import 2");
        ScreenCommands.run("press", "escape");
        openManager();
        // After importing and closing, a reopened manager lists Fort, and the Import button is
        // gone because nothing remains to offer.
        assertEquals(List.of("Fort"), WaypointManagerTest.rows());
        assertTrue(mc.field_1755.method_25396().stream().noneMatch(w -> w instanceof net.minecraft.class_339 b && b.method_25369().getString().equals("Import")));
    }

    @Test
    void aGroupMadeAndDeletedInTheManagerStaysDeletedWhileTheServerRunsOnItsThread()
    {
        login("Alice");
        openManager();
        click("+");
        ScreenCommands.run("type", "Mine");
        click("Save");
        assertTrue(WaypointManagerTest.groups().contains("Mine"));
        // This removes the group just made; later replies and pushes from the server must not
        // bring it back.
        click("Delete the group 4");
        click("Delete 3");
        assertFalse(WaypointManagerTest.groups().contains("Mine"));
        click("+");
        ScreenCommands.run("type", "Farm");
        click("Save");
        // Saving a waypoint causes a push; the assertions check that the push kept Farm and did
        // not revive Mine.
        saveOwn("Camp");
        WaypointManagerTest.render();
        assertTrue(WaypointManagerTest.groups().contains("Farm"), "a push builds on the groups the replies applied");
        assertFalse(WaypointManagerTest.groups().contains("Mine"));
    }

    @Test
    void sharedWaypointsWaitInTheRecipientsPendingListUntilAccepted()
    {
        // Bob logs in once first, so the server already knows him as a recipient when Alice
        // shares.
        login("Bob");
        login("Alice");
        saveOwn("Camp");
        openManager();
        click("Select all");
        click("Actions");
        click("Share selected");
        ScreenCommands.run("click", "Select all");
        // Select all in the share dialog must tick at least one recipient checkbox, which needs
        // Bob to be known.
        assertTrue(mc.field_1755.method_25396().stream().anyMatch(w -> w instanceof CheckBox c && c.getToggled()));
        click("Share 2");
        assertInstanceOf(WaypointManager.class, mc.field_1755);

        login("Bob");
        openManager();
        click("Pending");
        assertInstanceOf(PendingWaypointsScreen.class, mc.field_1755);
        // Opening the pending list clears the pending badge state.
        assertFalse(PendingBadgeState.hasPending());
        ScreenCommands.run("click", "Select all");
        click("Accept");
        openManager();
        // Accepting moves Camp into Bob's own rows.
        assertEquals(List.of("Camp"), WaypointManagerTest.rows());
    }

    @Test
    void theSharingSettingsGoToTheServerAndTheBadgeShowsNewShares()
    {
        login("Bob");
        openManager();
        click("Pending");
        click("Sharing Settings");
        click("Accept shared");
        click("Save");
        // Unticking "Accept shared" and saving sends the settings; the answer kept by
        // ClientPacketHandler must report that shares are refused.
        assertFalse(ClientPacketHandler.getLastSettingsResponse().isAcceptShares());

        // The badge is marked locally; the reopened manager must label its button "Pending (!)".
        PendingBadgeState.markPending();
        ScreenCommands.run("press", "escape");
        openManager();
        assertTrue(mc.field_1755.method_25396().stream().anyMatch(w -> w instanceof net.minecraft.class_339 b && b.method_25369().getString().equals("Pending (!)")));
    }

    @Test
    void theExportPopupCancelledWritesNothing() throws Exception
    {
        login("Alice");
        saveOwn("Camp");
        openManager();
        click("Actions");
        click("Export");
        assertInstanceOf(ExportWaypointsPopup.class, mc.field_1755);
        click("Cancel");
        assertInstanceOf(WaypointManager.class, mc.field_1755);
        // Walks the whole temporary directory, world folder included, looking for any file whose
        // name starts with waypoints_export.
        try (var files = java.nio.file.Files.walk(dir))
        {
            assertTrue(files.noneMatch(f -> f.getFileName().toString().startsWith("waypoints_export")));
        }
    }
}
