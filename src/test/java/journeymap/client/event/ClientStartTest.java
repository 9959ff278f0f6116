/*
 * Drives the client start-up end to end against an in-process TestWorld and the shared class_310
 * instance. Before each test, field_1697 is pointed at a fresh temporary directory, and then the
 * common and client initializers run in that order. After each test, the screen, field_1687,
 * field_1724 and the Network connection are cleared so no state carries into the next test. The
 * tests cover switching waypoint backends on join and leave, turning waypoint chat into a
 * clickable command, calling the client plugins the loader lists, and finding a mod's files by its
 * id.
 */
package journeymap.client.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Instant;

import com.mojang.authlib.GameProfile;

import commonnetwork.api.Network;

import journeymap.api.client.impl.ClientAPI;
import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.waypointmanager.notification.PendingWaypointsScreen;
import journeymap.client.waypoint.ClientWaypointBackend;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.ServerWaypointBackend;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.client.waypoint.WaypointParser;
import journeymap.common.Journeymap;
import journeymap.common.TestWorld;
import journeymap.common.helpers.FabricHooks;
import journeymap.common.network.packets.ServerPermissionsPacket;
import journeymap.common.network.packets.WaypointCrudResponsePacket;
import journeymap.common.network.packets.WaypointScopeResponsePacket;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_338;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientStartTest
{
    /**
     * A new directory for each test, so files written by one start-up are never seen by another.
     */
    @TempDir
    Path dir;
    private final class_310 mc = class_310.method_1551();

    @BeforeEach
    void start()
    {
        // Set before the initializers run, so anything they create on disk lands in the temporary
        // directory.
        mc.field_1697 = dir.toFile();
        new Journeymap().onInitialize();
        JourneymapClient.getInstance().onInitializeClient();
    }

    @AfterEach
    void leave()
    {
        // The class_310 instance outlives each test, so its screen, field_1687, field_1724 and the
        // connection are reset for the next one.
        mc.method_1507(null);
        mc.field_1687 = null;
        mc.field_1724 = null;
        Network.connect(null);
    }

    @Test
    void joiningAServerThatKeepsWaypointsUsesItAndLeavingClearsTheConnection()
    {
        TestWorld.start(dir);
        class_3222 alice = TestWorld.login("Alice");
        // Connects the client side of Network to Alice, so packets the client sends reach her on
        // the server.
        Network.connect(alice);
        mc.field_1687 = new class_638(class_1937.field_25179);
        mc.field_1724 = new class_746(mc.field_1687, alice.method_7334(), new class_634());
        class_634 connection = mc.field_1724.field_3944;

        // Fires the JOIN event directly, with no packet sender.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, null, mc);
        // Lets the server handle the join traffic, so it answers with a ServerPermissionsPacket.
        Network.tickServer();
        // The permissions answer is passed to the packet handler by hand, and handling it is what
        // moves waypoints to the server backend.
        JourneymapClient.getInstance().getPacketHandler().onServerPermissions(TestWorld.last(alice, ServerPermissionsPacket.class));
        assertInstanceOf(ServerWaypointBackend.class, WaypointHandler.getInstance().getBackend());
        // A second server tick must produce a scope response for the SELF scope.
        Network.tickServer();
        assertTrue(TestWorld.sent(alice, WaypointScopeResponsePacket.class).stream().anyMatch(p -> p.getScopeType().equals("SELF")));
        // Saving into the self scope goes through the server backend, so after the next tick the
        // server's CRUD answer must report success.
        WaypointStore.getInstance().save(new ClientWaypointImpl(WaypointParser.parse("[name:Cave, x:1, y:2, z:3]")), true, WaypointScope.self());
        Network.tickServer();
        assertTrue(TestWorld.last(alice, WaypointCrudResponsePacket.class).isSuccess());

        // Leaving must both clear the JourneyMap server flag and fall back to the local client
        // backend.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, mc);
        assertFalse(JourneymapClient.getInstance().getStateHandler().isJourneyMapServerConnection());
        assertInstanceOf(ClientWaypointBackend.class, WaypointHandler.getInstance().getBackend());
    }

    @Test
    void waypointChatBecomesALinkWhoseJmcCommandOpensThePendingScreen() throws Exception
    {
        // field_1687 and field_1724 are set before the chat arrives, because the handler builds
        // its link while they exist.
        mc.field_1687 = new class_638(class_1937.field_25179);
        mc.field_1724 = new class_746(mc.field_1687, new GameProfile(java.util.UUID.randomUUID(), "Me"), new class_634());
        class_338 chat = mc.field_1705.method_1743();
        class_2561 message = class_2561.method_43470("<Bob> here [name:Home, x:1, y:2, z:3]");
        // The handler returns false to drop the original message, and it puts its own linked copy
        // into the chat instead.
        assertFalse(ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(message, null,
                new GameProfile(java.util.UUID.randomUUID(), "Bob"), null, Instant.now()));
        // In the last chat line, the second part carries the click event, and its value is the
        // command string, which starts with a slash.
        String link = chat.lines().get(chat.lines().size() - 1).method_10855().get(1).method_10866().method_10970().method_10844();
        // A game message with no waypoint text is allowed through.
        assertTrue(ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(class_2561.method_43470("no waypoint"), false));

        // The dispatcher takes the command without its leading slash, hence substring(1).
        ClientCommandManager.rebuild(new class_7157() {}).execute(link.substring(1), null);
        // The command's screen change runs as a queued task, so the tasks must run before
        // field_1755 is checked.
        mc.runTasks();
        assertInstanceOf(PendingWaypointsScreen.class, mc.field_1755);
    }

    @Test
    void theClientStartRunsTheClientPluginsTheLoaderFinds()
    {
        // Passes only if start-up found Plugin through the loader and called initialize with the
        // shared ClientAPI instance.
        assertSame(ClientAPI.INSTANCE, Plugin.api);
    }

    @Test
    void aModsFilesAreFoundByItsIdAndAnUnknownIdHasNone() throws Exception
    {
        // "clientplugintest" is the id that Plugin reports, so its files must be found, while an
        // unknown id gives null.
        assertNotNull(new FabricHooks().getModFileLocation("clientplugintest"));
        assertNull(new FabricHooks().getModFileLocation("notamod"));
    }

    /** A client plugin another mod lists under the "journeymap" entrypoint (src/test/resources/fabric.mod.json). */
    public static class Plugin implements IClientPlugin
    {
        /**
         * Static so the test can read what initialize received; it stays null if the plugin is
         * never started.
         */
        static IClientAPI api;

        @Override
        public String getModId()
        {
            return "clientplugintest";
        }

        @Override
        public void initialize(IClientAPI clientApi)
        {
            api = clientApi;
        }
    }
}
