package journeymap.common.nbt;

import java.nio.file.Path;
import java.util.UUID;

import journeymap.common.TestWorld;
import journeymap.common.nbt.model.PendingWaypointDTO;
import journeymap.common.nbt.model.ServerWaypointPlayerRecord;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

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
        WaypointImpl home = new WaypointImpl("w1", "journeymap", "Home", "g1");
        home.setPos(1, 70, -3);
        home.setColor(0xFF0000);
        WaypointGroupImpl group = new WaypointGroupImpl("journeymap", "Bases", "g1");
        group.setLocked(true);
        PlayerWaypointData pwd = PlayerWaypointData.getPlayerWaypointData();
        ServerWaypointPlayerRecord record = pwd.getRecord(alice);
        record.putGroup(group);
        record.putWaypoint(home);
        record.putPendingWaypoint("p1", new PendingWaypointDTO(new WaypointImpl("p1", "journeymap", "Offer", "x"), "u", "Bob", PendingWaypointDTO.Visibility.VISIBLE));
        pwd.saveRecord(record);
        GlobalWaypointData.getGlobalWaypointData().putWaypoint(new WaypointImpl("gw", "journeymap", "Spawn", "lost"));
        PlayerData.getPlayerData().getPlayer(alice).addBlockedSender("someone");
        PlayerData.getPlayerData().method_80();
        TestWorld.server.stop();

        TestWorld.start(dir);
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
}
