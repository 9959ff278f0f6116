// Stand-in for the mod's API (journeymap.api.v2): the events fired on both sides.
package journeymap.api.v2.common.event;

import journeymap.api.v2.common.event.common.WaypointEvent;
import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.event.common.WaypointGroupTransferEvent;
import journeymap.api.v2.common.event.impl.Event;

/**
 * One shared listener list each for waypoint, waypoint group and group-transfer events.
 */
public final class CommonEventRegistry {
    public static final Event<WaypointEvent> WAYPOINT_EVENT = new Event<>();
    public static final Event<WaypointGroupEvent> WAYPOINT_GROUP_EVENT = new Event<>();
    public static final Event<WaypointGroupTransferEvent> WAYPOINT_GROUP_TRANSFER_EVENT = new Event<>();

    private CommonEventRegistry() {
    }
}
