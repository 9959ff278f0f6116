// Stand-in for the mod's API (journeymap.api.v2): the server API given to server plugins.
package journeymap.api.v2.server;

import java.util.List;
import java.util.UUID;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.api.v2.server.overlay.IServerOverlayAPI;
import net.minecraft.class_3222;

/**
 * Waypoint and group lookups, additions and deletions on the server, per player by UUID or global,
 * plus sharing a waypoint with other players and reaching the overlay API.
 */
public interface IServerAPI {
    List<Waypoint> getWaypoints(class_3222 player);

    List<Waypoint> getWaypoints(UUID playerUUID);

    /** The waypoints of the online players and the global ones. */
    List<Waypoint> getWaypoints();

    Waypoint getWaypoint(UUID playerUUID, String guid);

    List<WaypointGroup> getAllGroups(UUID playerUUID);

    WaypointGroup getGroup(UUID playerUUID, String guid);

    void addPlayerWaypoint(UUID playerUUID, Waypoint waypoint);

    void deletePlayerWaypoint(UUID playerUUID, String guid);

    void addPlayerGroup(UUID playerUUID, WaypointGroup group);

    void deletePlayerGroup(UUID playerUUID, String guid, boolean deleteWaypoints);

    List<Waypoint> getGlobalWaypoints();

    Waypoint getGlobalWaypoint(String guid);

    List<WaypointGroup> getAllGlobalGroups();

    WaypointGroup getGlobalGroup(String guid);

    void addGlobalWaypoint(Waypoint waypoint);

    void deleteGlobalWaypoint(String guid);

    void addGlobalGroup(WaypointGroup group);

    void deleteGlobalGroup(String guid, boolean deleteWaypoints);

    void shareWaypoint(Waypoint waypoint, UUID fromUUID, String fromName, List<UUID> targetIds, boolean allKnownUsers);

    IServerOverlayAPI getOverlayApi();
}
