/*
 * Holds one player's server-side waypoint data in three maps keyed by guid: groups, waypoints and
 * pending shares. The getters return the live maps, so callers may edit them directly as well as
 * through the put and remove methods. LinkedHashMap keeps insertion order, and putting a guid that
 * is already present replaces the entry without moving it.
 */
package journeymap.common.nbt.model;

import java.util.LinkedHashMap;
import java.util.Map;

import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

/**
 * A mutable view of one player's groups, waypoints and pending shares, keyed by guid; written
 * back with PlayerWaypointData.saveRecord.
 */
public class ServerWaypointPlayerRecord {
    private final String playerId;
    private final Map<String, WaypointGroupImpl> groups = new LinkedHashMap<>();
    private final Map<String, WaypointImpl> waypoints = new LinkedHashMap<>();
    private final Map<String, PendingWaypointDTO> pendingWaypoints = new LinkedHashMap<>();

    public ServerWaypointPlayerRecord(String playerUuid) {
        this.playerId = playerUuid;
    }

    public String getPlayerId() { return playerId; }
    public Map<String, WaypointGroupImpl> getGroups() { return groups; }
    public Map<String, WaypointImpl> getWaypoints() { return waypoints; }
    public Map<String, PendingWaypointDTO> getPendingWaypoints() { return pendingWaypoints; }

    /**
     * Groups and waypoints are keyed by their own guid, so a second one with the same guid
     * replaces the first. Pending entries instead take the guid as a separate argument.
     */
    public void putGroup(WaypointGroupImpl group) { groups.put(group.getGuid(), group); }
    public void putWaypoint(WaypointImpl waypoint) { waypoints.put(waypoint.getGuid(), waypoint); }
    public void putPendingWaypoint(String guid, PendingWaypointDTO pending) { pendingWaypoints.put(guid, pending); }
    public void removeGroup(String guid) { groups.remove(guid); }
    public void removeWaypoint(String guid) { waypoints.remove(guid); }
    public void removePendingWaypoint(String guid) { pendingWaypoints.remove(guid); }
}
