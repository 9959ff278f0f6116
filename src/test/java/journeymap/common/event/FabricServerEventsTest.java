/*
 * Drives a test server through logins and operator changes and reads the last packets each player
 * was sent. It checks Alice's login record and permission flags, and that the host's own login is
 * not server-managed. It also checks that granting and then revoking operator status changes the
 * admin flag and the list of waypoint scopes, and that revoking it removes the chunk overlay.
 */
package journeymap.common.event;

import java.nio.file.Path;
import java.util.List;

import journeymap.api.plugins.LoadedChunkOverlayPlugin;
import journeymap.common.TestWorld;
import journeymap.common.nbt.PlayerData;
import journeymap.common.network.packets.OverlayRemovePacket;
import journeymap.common.network.packets.ServerPermissionsPacket;
import journeymap.common.network.packets.WaypointAvailableScopesPacket;

import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static journeymap.common.TestWorld.last;
import static org.junit.jupiter.api.Assertions.*;

class FabricServerEventsTest {
    @TempDir
    Path dir;

    /**
     * Returns the types of the scopes in the newest scopes packet the player was sent; if none was
     * sent, last returns null and this throws NullPointerException.
     */
    static List<String> scopeTypes(class_3222 player) {
        return last(player, WaypointAvailableScopesPacket.class).getEntries().stream().map(WaypointAvailableScopesPacket.ScopeEntry::scopeType).toList();
    }

    @Test
    void loginAndOperatorChangesTellTheClientWhatItMayDo() {
        TestWorld.start(dir);
        class_3222 bob = TestWorld.login("Bob");
        class_3222 alice = TestWorld.login("Alice");

        assertNotNull(PlayerData.getPlayerData().getNullable(alice.method_5667()));
        ServerPermissionsPacket permissions = last(alice, ServerPermissionsPacket.class);
        assertTrue(permissions.isServerManagedWaypoints());
        // The host is the player whose profile matches the server's owner, "Host", made in
        // TestWorld.start.
        assertFalse(last(TestWorld.login("Host"), ServerPermissionsPacket.class).isServerManagedWaypoints(), "the host keeps its own");
        assertTrue(permissions.isWaypointsAllowed());
        assertFalse(permissions.isGlobalWaypointsOnly());
        assertFalse(permissions.isServerAdmin());
        assertEquals(List.of("SELF", "PENDING"), scopeTypes(alice));

        TestWorld.op(alice);
        assertTrue(last(alice, ServerPermissionsPacket.class).isServerAdmin());
        // As an operator, Alice also gets GLOBAL and two USER scopes, and the first USER entry
        // belongs to Bob.
        assertEquals(List.of("SELF", "PENDING", "GLOBAL", "USER", "USER"), scopeTypes(alice));
        assertEquals(bob.method_5845(), last(alice, WaypointAvailableScopesPacket.class).getEntries().get(3).scopeUserId());

        // Removes Alice from the operators, which sends her fresh permissions without admin and an
        // overlay removal for the loaded-chunk overlay.
        TestWorld.server.method_3760().method_14604(alice.method_7334());
        assertFalse(last(alice, ServerPermissionsPacket.class).isServerAdmin());
        assertEquals(LoadedChunkOverlayPlugin.CHUNK_OVERLAY_MOD_ID, last(alice, OverlayRemovePacket.class).getModId());
    }
}
