package journeymap.client.waypoint;

import journeymap.common.waypoint.WaypointImpl;

/**
 * The client's waypoint.
 */
public class ClientWaypointImpl extends WaypointImpl {
    public ClientWaypointImpl(WaypointImpl waypoint) {
        super(waypoint);
    }
}
