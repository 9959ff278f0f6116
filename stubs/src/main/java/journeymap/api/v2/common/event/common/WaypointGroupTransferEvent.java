// Stand-in for the mod's API (journeymap.api.v2): a waypoint moved from one group to another.
package journeymap.api.v2.common.event.common;

import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointGroup;

public class WaypointGroupTransferEvent extends CommonEvent {
    public WaypointGroupTransferEvent(WaypointGroup from, WaypointGroup to, Waypoint waypoint) {
        super(false);
    }
}
