package journeymap.common.waypoint;

import java.util.Map;

/**
 * The content of one scope as the server sent it, keyed by guid.
 */
public record WaypointScopeSnapshot(WaypointScope scope, Map<String, WaypointGroupImpl> groups, Map<String, WaypointImpl> waypoints) {
}
