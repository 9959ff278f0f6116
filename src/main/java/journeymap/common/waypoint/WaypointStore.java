package journeymap.common.waypoint;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import journeymap.client.waypoint.ClientWaypointImpl;

/**
 * Client cache of the waypoints of the active scope, keyed by guid.
 */
public class WaypointStore {
    private static final WaypointStore INSTANCE = new WaypointStore();
    private final Map<String, ClientWaypointImpl> waypoints = new LinkedHashMap<>();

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
}
