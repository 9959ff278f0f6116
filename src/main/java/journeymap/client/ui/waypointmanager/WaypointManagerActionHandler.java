package journeymap.client.ui.waypointmanager;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import journeymap.client.JourneymapClient;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointBackend;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

/**
 * Carries out the manager's changes on the stores and the backend of the connection.
 */
public class WaypointManagerActionHandler {
    private final WaypointBackend backend;

    public WaypointManagerActionHandler(WaypointBackend backend) {
        this.backend = backend;
    }

    /** Global waypoints shown over the player's own are hidden or shown for the player only, by the server. */
    public void setEnabled(Collection<ClientWaypointImpl> waypoints, boolean enabled, WaypointScope scope) {
        for (ClientWaypointImpl waypoint : waypoints) {
            // Waypoints already in the wanted state are skipped. A protected global is not changed
            // here: only the visibility request is sent.
            if (waypoint.isEnabled() != enabled && isProtectedGlobal(waypoint.getGuid(), scope)) {
                JourneymapClient.getInstance().getDispatcher().sendGlobalWaypointVisibility(waypoint.getGuid(), false, !enabled, "");
            } else if (waypoint.isEnabled() != enabled) {
                waypoint.setEnabled(enabled);
                WaypointStore.getInstance().save(waypoint, false, scope);
            }
        }
    }

    public void setGroupEnabled(WaypointGroupImpl group, boolean enabled, WaypointScope scope) {
        // Outside the global scope an overlay group's visibility goes to the server as a group
        // request; the local group is neither changed nor saved.
        if (scope.type() != WaypointScope.Type.GLOBAL && WaypointStore.getInstance().isOverlayGroup(group.getGuid())) {
            JourneymapClient.getInstance().getDispatcher().sendGlobalWaypointVisibility(group.getGuid(), true, !enabled, "");
            return;
        }
        group.setEnabled(enabled);
        backend.saveGroup(scope, group, false);
    }

    /**
     * Deletes the waypoints but the global ones, unless the global scope itself is shown; returns
     * how many were deleted.
     */
    public int delete(Collection<String> guids, WaypointScope scope) {
        int deleted = 0;
        for (String guid : guids) {
            ClientWaypointImpl waypoint = WaypointStore.getInstance().get(guid);
            // Unknown guids and protected globals are skipped and not counted, so the result can
            // be below guids.size().
            if (waypoint != null && !isProtectedGlobal(guid, scope)) {
                WaypointStore.getInstance().remove(waypoint, true, scope);
                deleted++;
            }
        }
        return deleted;
    }

    public boolean isProtectedGlobal(String guid, WaypointScope scope) {
        return scope.type() != WaypointScope.Type.GLOBAL && WaypointStore.getInstance().isGlobalOverlayWaypoint(guid);
    }

    /**
     * Moves the waypoints the target group accepts; returns how many were refused.
     */
    public int transfer(String groupGuid, List<String> guids, WaypointScope scope) {
        // With no such group every waypoint is refused.
        WaypointGroupImpl target = WaypointGroupStore.getInstance().getNullable(groupGuid);
        int refused = 0;
        for (String guid : guids) {
            ClientWaypointImpl waypoint = WaypointStore.getInstance().get(guid);
            if (target == null || waypoint == null || isProtectedGlobal(guid, scope)
                    || !WaypointGroupStore.getInstance().canTransferWaypoint(target, waypoint)) {
                refused++;
                continue;
            }
            // The backend is told first; the local copy then matches what was sent, so it is
            // marked not dirty.
            backend.transferWaypoint(scope, guid, groupGuid);
            waypoint.setGroupId(groupGuid);
            waypoint.setDirty(false);
        }
        return refused;
    }

    /** Drops the group, with its waypoints or moving them to the default group; a native group stays. */
    public void deleteGroup(WaypointGroupImpl group, boolean deleteWaypoints, WaypointScope scope) {
        backend.deleteGroup(scope, group.getGuid(), deleteWaypoints);
        // Walks a copy, so removals do not change the collection being iterated.
        for (ClientWaypointImpl waypoint : List.copyOf(WaypointStore.getInstance().getAll())) {
            if (group.getGuid().equals(waypoint.getGroupId())) {
                if (deleteWaypoints) {
                    WaypointStore.getInstance().remove(waypoint, false, scope);
                } else {
                    waypoint.setGroupId(WaypointGroupStore.DEFAULT.getGuid());
                }
            }
        }
        // A native group stays in the group store, though its waypoints are still removed or
        // moved.
        if (!WaypointGroupStore.isNative(group)) {
            WaypointGroupStore.getInstance().remove(group.getGuid());
        }
    }

    public void share(ClientWaypointImpl waypoint) {
        // Sent with an empty recipient list.
        backend.submitShareRequest(waypoint.getGuid(), List.<UUID>of(), false);
    }

    public void share(List<String> guids, int skippedGlobals) {
        backend.submitMultiShareRequest(guids, skippedGlobals);
    }

    /** Saves copies of the waypoints as new ones of the scope, into groups it knows. */
    public void importWaypoints(List<ClientWaypointImpl> waypoints, WaypointScope scope) {
        for (ClientWaypointImpl waypoint : waypoints) {
            // A group id the store cannot resolve falls back to the default group.
            waypoint.setGroupId(WaypointGroupStore.getInstance().resolveGroupIdOrDefault(waypoint.getGroupId()));
            WaypointStore.getInstance().save(waypoint, true, scope);
        }
    }
}
