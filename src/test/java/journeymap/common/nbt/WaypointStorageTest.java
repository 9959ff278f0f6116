/*
 * Checks that server-side waypoints survive a restart of the test server in the same folder. One
 * test saves a player's waypoint, locked group, pending offer and blocked sender, plus a global
 * waypoint, and checks that each comes back. Another test corrupts one pending entry in the saved
 * file and checks that the player's waypoints still load. The last test needs no server; it checks
 * that groups compare by GUID alone and that adding a waypoint to a group moves it there.
 */
package journeymap.common.nbt;

import java.io.File;
import java.nio.file.Path;
import java.util.UUID;

import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.TestWorld;
import journeymap.common.nbt.model.PendingWaypointDTO;
import journeymap.common.nbt.model.ServerWaypointPlayerRecord;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class WaypointStorageTest {
    @TempDir
    Path dir;

    @Test
    void globalAndPlayerWaypointsLoadBackAfterRestart() {
        TestWorld.start(dir);
        class_3222 alice = TestWorld.login("Alice");
        // The waypoint points at group g1, which is the GUID given to the group made below.
        WaypointImpl home = new WaypointImpl("w1", "journeymap", "Home", "g1");
        home.setPos(1, 70, -3);
        home.setColor(0xFF0000);
        WaypointGroupImpl group = new WaypointGroupImpl("journeymap", "Bases", "g1");
        group.setLocked(true);
        PlayerWaypointData pwd = PlayerWaypointData.getPlayerWaypointData();
        ServerWaypointPlayerRecord record = pwd.getRecord(alice);
        record.putGroup(group);
        record.putWaypoint(home);
        // Pending entries are keyed by the offered waypoint's id and carry the sender's name,
        // which is read back after the restart.
        record.putPendingWaypoint("p1", new PendingWaypointDTO(new WaypointImpl("p1", "journeymap", "Offer", "x"), "u", "Bob", PendingWaypointDTO.Visibility.VISIBLE));
        // The record is saved explicitly once all edits are made.
        pwd.saveRecord(record);
        // Group "lost" does not exist, which sets up the orphan repair checked after the restart.
        GlobalWaypointData.getGlobalWaypointData().putWaypoint(new WaypointImpl("gw", "journeymap", "Spawn", "lost"));
        PlayerData.getPlayerData().getPlayer(alice).addBlockedSender("someone");
        PlayerData.getPlayerData().method_80();
        TestWorld.server.stop();

        // A second start on the same folder reloads everything from disk.
        TestWorld.start(dir);
        // After the restart, the record is looked up by the player's id string, so the data is not
        // tied to the old player object.
        ServerWaypointPlayerRecord loaded = PlayerWaypointData.getPlayerWaypointData().getRecord(alice.method_5845());
        WaypointImpl back = loaded.getWaypoints().get("w1");
        assertEquals("Home", back.getName());
        assertEquals(70, back.getY());
        assertEquals(0xFF0000, back.getColor());
        assertTrue(loaded.getGroups().get("g1").isLocked());
        assertEquals("Bob", loaded.getPendingWaypoints().get("p1").fromPlayerName());
        // the orphan repair moves a global waypoint of an unknown group to the default global group
        assertEquals("journeymap_global_default", GlobalWaypointData.getGlobalWaypointData().getWaypoints().get("gw").getGroupId());
        assertTrue(PlayerData.getPlayerData().getNullable(UUID.fromString(alice.method_5845())).getBlockedSenders().contains("someone"));
    }

    @Test
    void anUnreadablePendingEntryLeavesTheWaypointsLoaded() throws Exception {
        TestWorld.start(dir);
        class_3222 alice = TestWorld.login("Alice");
        PlayerWaypointData pwd = PlayerWaypointData.getPlayerWaypointData();
        ServerWaypointPlayerRecord record = pwd.getRecord(alice);
        record.putWaypoint(new WaypointImpl("w1", "journeymap", "Home", "journeymap_default"));
        record.putPendingWaypoint("p1", new PendingWaypointDTO(new WaypointImpl("p1", "journeymap", "Offer", "x"), "u", "Bob", PendingWaypointDTO.Visibility.VISIBLE));
        pwd.saveRecord(record);
        TestWorld.server.stop();
        // The player waypoints file sits under the world's data/journeymap folder.
        File file = dir.resolve("world/data/journeymap/player_waypoints.dat").toFile();
        class_2487 root = class_2507.method_10633(file);
        // Pending entries sit under data, then pending_by_player, then the player's id, then the
        // entry id; the visibility is overwritten with a name the loader cannot read.
        root.method_10562("data").method_10562("pending_by_player").method_10562(alice.method_5845()).method_10562("p1").method_10582("visibility", "UNKNOWN");
        // Writes the edited compound back over the file before the next start reads it.
        class_2507.method_10630(root, file);

        TestWorld.start(dir);
        assertTrue(PlayerWaypointData.getPlayerWaypointData().getRecord(alice).getWaypoints().containsKey("w1"));
    }

    @Test
    void aGroupIsKeyedByGuidAloneAndReportsTheWaypointItTakesIn() {
        WaypointGroupImpl bases = new WaypointGroupImpl("journeymap", "Bases", "g1");
        // A group with another name but the same GUID is found in the set, so equality and hashing
        // use the GUID alone.
        assertTrue(new java.util.HashSet<>(java.util.List.of(bases)).contains(new WaypointGroupImpl("journeymap", "Homes", "g1")));
        ClientWaypointImpl camp = new ClientWaypointImpl(new WaypointImpl("c1", "journeymap", "Camp", "journeymap_default"));
        // addWaypoint returns true for a waypoint it takes in and sets that waypoint's group id to
        // this group's GUID.
        assertTrue(bases.addWaypoint(camp));
        assertEquals("g1", camp.getGroupId());
    }
}
