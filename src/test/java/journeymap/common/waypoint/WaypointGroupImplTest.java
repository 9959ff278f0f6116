package journeymap.common.waypoint;

import journeymap.client.waypoint.ClientWaypointImpl;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class WaypointGroupImplTest {
    @Test
    void addWaypointMovesItUnlessLockedAndGroupsAreKeyedByGuid() {
        WaypointGroupImpl camp = new WaypointGroupImpl("journeymap", "Camp", "camp");
        WaypointGroupImpl vault = new WaypointGroupImpl("journeymap", "Vault", "vault");
        vault.setLocked(true);
        WaypointGroupStore.getInstance().put(vault);
        ClientWaypointImpl wp = new ClientWaypointImpl(new WaypointImpl("w1", "journeymap", "Tent", "journeymap_default"));

        assertTrue(camp.addWaypoint(wp));
        assertEquals("camp", wp.getGroupId());
        assertTrue(camp.getWaypointIds().contains("w1"));
        assertFalse(vault.addWaypoint(wp));
        assertEquals("camp", wp.getGroupId());

        WaypointGroupImpl renamed = new WaypointGroupImpl("journeymap", "Old camp", "camp");
        assertEquals(camp, renamed);
        assertEquals(camp.hashCode(), renamed.hashCode());
    }
}
