/*
 * Declares the storage operations that the waypoint and group caches route their writes through,
 * each aimed at a WaypointScope. WaypointStore calls saveWaypoint and deleteWaypoint, and
 * WaypointGroupStore calls saveGroup.
 */
package journeymap.common.waypoint;

import java.util.List;
import java.util.UUID;

/**
 * Where the client's waypoints are kept for the current connection: the server, or the local
 * waypoint file.
 */
public interface WaypointBackend
{
    boolean isRemote();

    WaypointScope getDefaultScope();

    WaypointScopeSnapshot loadScope(WaypointScope scope);

    List<WaypointScopeDescriptor> getAvailableScopes();

    /**
     * isNew tells the backend whether this is a create or an update. WaypointStore.bulkAdd passes
     * true and bulkSave passes false, while WaypointGroupStore passes true when the guid is not
     * yet cached.
     */
    WaypointImpl saveWaypoint(WaypointScope scope, WaypointImpl waypoint, boolean isNew);

    void deleteWaypoint(WaypointScope scope, String waypointGuid);

    WaypointGroupImpl saveGroup(WaypointScope scope, WaypointGroupImpl group, boolean isNew);

    void deleteGroup(WaypointScope scope, String groupGuid, boolean deleteWaypoints);

    void transferWaypoint(WaypointScope scope, String waypointGuid, String targetGroupGuid);

    void submitShareRequest(String waypointGuid, List<UUID> targetUserIds, boolean allKnownUsers);

    void submitMultiShareRequest(List<String> waypointGuids, int skippedGlobals);
}
