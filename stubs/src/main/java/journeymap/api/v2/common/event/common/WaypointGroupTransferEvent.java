// Stand-in for the mod's API (journeymap.api.v2): a waypoint moved from one group to another.
package journeymap.api.v2.common.event.common;

import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointGroup;

public class WaypointGroupTransferEvent extends CommonEvent {
    private final WaypointGroup from;
    private final WaypointGroup to;
    private final Waypoint waypoint;

    public WaypointGroupTransferEvent(WaypointGroup from, WaypointGroup to, Waypoint waypoint) {
        super(false);
        this.from = from;
        this.to = to;
        this.waypoint = waypoint;
    }

    public WaypointGroup getGroupFrom() { return from; }

    public WaypointGroup getGroupTo() { return to; }

    public Waypoint getWaypoint() { return waypoint; }
}
