package journeymap.common.nbt.waypoint;

import java.util.Map;

import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

/**
 * Stored waypoints and groups, keyed by guid.
 */
public interface WaypointDAO
{
    /**
     * The wildcard lets an implementation return a map of a subtype. Callers can read from it but
     * cannot put waypoints into it.
     */
    Map<String, ? extends WaypointImpl> getWaypoints();

    Map<String, WaypointGroupImpl> getGroups();

    /**
     * A copy sharing nothing with the original (dimensions, icon and settings included), for an
     * editor that may be cancelled.
     */
    default WaypointImpl copyWaypoint(ClientWaypointImpl waypoint)
    {
        // The copy is always a ClientWaypointImpl, whatever this DAO stores.
        return new ClientWaypointImpl(waypoint);
    }
}
