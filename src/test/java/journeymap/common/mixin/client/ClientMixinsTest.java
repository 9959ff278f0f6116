/*
 * Checks that the client hooks carry game events into the mod. join sets up a fresh client with a
 * player, its level and a connection before each test. The tests then feed the connection a login
 * packet, move the client's chunk view, send a disguised chat message and draw the debug screen.
 * They check the world id, the chunk monitor's dirty set, the chat lines and the drawn frame.
 */
package journeymap.common.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import journeymap.client.JourneymapClient;
import journeymap.client.event.handlers.ChunkMonitorHandler;
import journeymap.client.io.FileHandler;
import journeymap.common.Journeymap;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2678;
import net.minecraft.class_310;
import net.minecraft.class_338;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7827;
import net.minecraft.client.main.ClientCommands;
import net.minecraft.client.main.ScreenCommands;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientMixinsTest
{
    @TempDir
    Path dir;
    /**
     * The shared client instance; join and leave set and clear its fields around each test.
     */
    private final class_310 mc = class_310.method_1551();
    private class_634 connection;

    @BeforeEach
    void join()
    {
        // Set first, so folders derived from it, such as the world directory checked below, fall
        // under this test's temp dir.
        mc.field_1697 = dir.toFile();
        new Journeymap().onInitialize();
        JourneymapClient.getInstance().onInitializeClient();
        connection = new class_634();
        mc.field_1724 = new class_746(new class_638(class_1937.field_25179), new GameProfile(UUID.randomUUID(), "Me"), connection);
        mc.method_1481((class_638) mc.field_1724.method_37908());
    }

    @AfterEach
    void leave()
    {
        // Seed naming and the world id are reset because the client singleton keeps them from one
        // test to the next.
        JourneymapClient.getInstance().getCoreProperties().seedId.set(null);
        JourneymapClient.getInstance().setCurrentWorldId(null);
        mc.field_1687 = null;
        mc.field_1724 = null;
    }

    @Test
    void loginOnAServerNamesTheWorldBySeedAndAddress()
    {
        // Without seed naming, the world id is the connection's address alone; with seed naming,
        // "id_42_" built from the login packet's value comes first.
        connection.method_11120(new class_2678(42));
        assertEquals("ip_localhost/<unresolved>:25565", JourneymapClient.getInstance().getCurrentWorldId());
        JourneymapClient.getInstance().getCoreProperties().seedId.set(true);
        connection.method_11120(new class_2678(42));
        assertEquals("id_42_ip_localhost/<unresolved>:25565", JourneymapClient.getInstance().getCurrentWorldId());
        // The folder name replaces the "/", "<", ">" and ":" of the id with underscores.
        assertEquals("id_42_ip_localhost__unresolved__25565", FileHandler.getJMWorldDir(mc).getName());

        JourneymapClient.getInstance().setCurrentWorldId(null);
        // With an integrated server present, a login packet leaves the world id unset; the finally
        // block clears the server because leave does not.
        mc.integratedServer = new net.minecraft.server.MinecraftServer(dir.toFile(), new GameProfile(UUID.randomUUID(), "Host"));
        try
        {
            connection.method_11120(new class_2678(42));
            assertNull(JourneymapClient.getInstance().getCurrentWorldId());
        }
        finally
        {
            mc.integratedServer = null;
        }
    }

    @Test
    void chunksTheClientLoadsAndDropsReachTheChunkMonitor()
    {
        // Loading a view of radius 1 around (100, 100) marks the neighbour (101, 99) dirty; moving
        // the view to (200, 200) drops that chunk from the dirty set.
        mc.field_1687.method_2935().updateView(new class_1923(100, 100), 1);
        assertTrue(ChunkMonitorHandler.getInstance().getDirtyChunks().contains(new class_1923(101, 99)));
        mc.field_1687.method_2935().updateView(new class_1923(200, 200), 1);
        assertFalse(ChunkMonitorHandler.getInstance().getDirtyChunks().contains(new class_1923(101, 99)));
    }

    @Test
    void disguisedChatWithWaypointTextIsShownRewrittenOnce()
    {
        class_338 chat = mc.field_1705.method_1743();
        int before = chat.lines().size();
        // The waypoint text sits inside a disguised chat message from "Server".
        connection.method_45724(new class_7827(class_2561.method_43470("meet at [name:Home, x:1, y:2, z:3]"),
                new class_2556.class_7602(class_2561.method_43470("Server"))));
        // Exactly one line is added, so the message is shown once in its rewritten form and not
        // also in its original form.
        assertEquals(before + 1, chat.lines().size());
        // Looks for a segment of the new line whose style returns a non-null value from
        // method_10970, which the check takes as the waypoint link.
        assertNotNull(chat.lines().get(before).method_10855().stream().filter(s -> s.method_10866().method_10970() != null).findFirst().orElse(null)
                , "the waypoint became a link");
    }

    @Test
    void theDebugScreenListsTheMapLines()
    {
        // Turns the debug screen on before a frame is drawn.
        ClientCommands.run("f3", "");
        try
        {
            ScreenCommands.run("screen", "");
            assertTrue(mc.field_1705.lastFrame().drawn().stream().anyMatch(d -> d.text() != null && d.text().startsWith("Map world id:")));
        }
        finally
        {
            // Cleared in the finally block so the debug screen setting does not carry into later
            // tests on the shared client.
            mc.field_1690.field_1866 = false;
        }
    }
}
