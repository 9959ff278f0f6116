package journeymap.common.waypoint;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.Journeymap;

/**
 * Client cache of the waypoints of the active scope, keyed by guid.
 */
public class WaypointStore {
    private static final WaypointStore INSTANCE = new WaypointStore();
    private final Map<String, ClientWaypointImpl> waypoints = new LinkedHashMap<>();
    private WaypointScope activeScope = WaypointScope.self();

    public static WaypointStore getInstance() {
        return INSTANCE;
    }

    public boolean save(ClientWaypointImpl waypoint, boolean isNew, WaypointScope scope) {
        waypoints.put(waypoint.getGuid(), waypoint);
        waypoint.setDirty(false);
        return true;
    }

    public Collection<ClientWaypointImpl> getAll() {
        return waypoints.values();
    }

    public WaypointScope getActiveScope() {
        return activeScope;
    }

    /** Empties the store for a new session; the SELF scope is active again. */
    public void reset(boolean wasJMServerConnection) {
        waypoints.clear();
        activeScope = WaypointScope.self();
        Journeymap.getLogger().debug("Waypoint store reset (server connection: {})", wasJMServerConnection);
    }

    public void bulkAdd(List<ClientWaypointImpl> added) {
        added.forEach(wp -> waypoints.put(wp.getGuid(), wp));
    }

    /** Takes the content of the active scope from a server snapshot; other scopes are left alone. */
    public void onSnapshot(WaypointScopeSnapshot snapshot) {
        if (!snapshot.scope().equals(activeScope)) {
            return;
        }
        waypoints.clear();
        snapshot.waypoints().values().forEach(wp -> waypoints.put(wp.getGuid(), new ClientWaypointImpl(wp)));
        snapshot.groups().values().forEach(WaypointGroupStore.getInstance()::put);
    }

    /** Drops a group and its waypoints. */
    public void remove(WaypointGroupImpl group, WaypointScope scope) {
        waypoints.values().removeIf(wp -> group.getGuid().equals(wp.getGroupId()));
        WaypointGroupStore.getInstance().remove(group.getGuid());
    }
}
