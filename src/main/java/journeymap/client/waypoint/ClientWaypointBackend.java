/*
 * Serves every waypoint request from a ClientWaypointDAO created with the backend, so each backend
 * holds its own in-memory copy of the world's waypoint file. Only the SELF scope has content:
 * loadScope gives any other scope an empty snapshot. The save, delete and transfer methods write
 * to the same DAO whatever scope is passed, except that deleting a native group goes through the
 * shared WaypointStore instead. Each write reaches the file at once through the DAO, and sharing
 * only posts a chat notice.
 */
package journeymap.client.waypoint;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import journeymap.client.Constants;
import journeymap.client.log.ChatLog;
import journeymap.common.waypoint.WaypointBackend;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeDescriptor;
import journeymap.common.waypoint.WaypointScopeSnapshot;
import journeymap.common.waypoint.WaypointStore;

/**
 * The backend when the server does not keep waypoints: everything is the player's own (SELF)
 * scope, kept in the world's local waypoint file.
 */
public class ClientWaypointBackend implements WaypointBackend
{
    /**
     * Made with the backend, so the file is read then, and the waypoint folder known at that
     * moment decides which file this backend uses for its whole lifetime.
     */
    private final ClientWaypointDAO dao = new ClientWaypointDAO();

    @Override
    public boolean isRemote()
    {
        return false;
    }

    @Override
    public WaypointScope getDefaultScope()
    {
        return WaypointScope.self();
    }

    @Override
    public WaypointScopeSnapshot loadScope(WaypointScope scope)
    {
        if (scope.type() != WaypointScope.Type.SELF)
        {
            // Fresh maps rather than shared empty ones, so a caller can change this snapshot as it
            // can a SELF one.
            return new WaypointScopeSnapshot(scope, new LinkedHashMap<>(), new LinkedHashMap<>());
        }
        // Copies the DAO's maps, so adding or removing entries in the snapshot does not reach the
        // DAO without a save call; the waypoint and group objects themselves are still shared.
        return new WaypointScopeSnapshot(scope, new LinkedHashMap<>(dao.getGroups()), new LinkedHashMap<>(dao.getWaypoints()));
    }

    @Override
    public List<WaypointScopeDescriptor> getAvailableScopes()
    {
        return List.of(new WaypointScopeDescriptor(WaypointScope.self(), Constants.getString("jm.waypoint.scope.self")));
    }

    @Override
    public WaypointImpl saveWaypoint(WaypointScope scope, WaypointImpl waypoint, boolean isNew)
    {
        // The DAO stores only ClientWaypointImpl, so any other implementation is wrapped in a
        // client copy; the caller still gets back the object it passed, not the stored copy.
        dao.saveWaypoint(waypoint instanceof ClientWaypointImpl client ? client : new ClientWaypointImpl(waypoint));
        return waypoint;
    }

    @Override
    public void deleteWaypoint(WaypointScope scope, String waypointGuid)
    {
        dao.deleteWaypoint(waypointGuid);
    }

    @Override
    public WaypointGroupImpl saveGroup(WaypointScope scope, WaypointGroupImpl group, boolean isNew)
    {
        dao.saveGroup(group);
        return group;
    }

    @Override
    public void deleteGroup(WaypointScope scope, String groupGuid, boolean deleteWaypoints)
    {
        // A native group stays; its waypoints are deleted.
        WaypointGroupImpl group = WaypointGroupStore.getInstance().getNullable(groupGuid);
        if (group != null && WaypointGroupStore.isNative(group))
        {
            // Deletes the native group's waypoints through the store and returns without touching
            // the DAO, so deleteWaypoints is not consulted on this path.
            WaypointStore.getInstance().remove(group, scope);
            return;
        }
        dao.deleteGroup(groupGuid, deleteWaypoints);
    }

    @Override
    public void transferWaypoint(WaypointScope scope, String waypointGuid, String targetGroupGuid)
    {
        // An unknown guid does nothing; otherwise the waypoint is regrouped in place and the whole
        // file is rewritten.
        ClientWaypointImpl waypoint = dao.getWaypoints().get(waypointGuid);
        if (waypoint != null)
        {
            waypoint.setGroupId(targetGroupGuid);
            dao.saveWaypoint(waypoint);
        }
    }

    /**
     * Sharing goes through a server that keeps waypoints; here the player is told so.
     */
    @Override
    public void submitShareRequest(String waypointGuid, List<UUID> targetUserIds, boolean allKnownUsers)
    {
        ChatLog.announceI18N("jm.waypoint.share.needs_server");
    }

    @Override
    public void submitMultiShareRequest(List<String> waypointGuids, int skippedGlobals)
    {
        ChatLog.announceI18N("jm.waypoint.share.needs_server");
    }
}
