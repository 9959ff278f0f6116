package journeymap.common.nbt.waypoint;

import java.util.Map;

import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

/**
 * Stored waypoints and groups, keyed by guid.
 */
public interface WaypointDAO
{
    Map<String, ? extends WaypointImpl> getWaypoints();

    Map<String, WaypointGroupImpl> getGroups();
}
