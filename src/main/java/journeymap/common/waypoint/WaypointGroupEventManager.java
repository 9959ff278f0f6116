package journeymap.common.waypoint;

import journeymap.api.services.EventBus;
import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.waypoint.WaypointGroup;

/**
 * Posts the group events (create, update, delete) to the API's listeners and hands them back, so
 * the caller can see whether a listener cancelled them.
 */
public class WaypointGroupEventManager {
    public static WaypointGroupEvent createGroupEvent(WaypointGroup group) {
        return post(new WaypointGroupEvent(group, WaypointGroupEvent.Context.CREATE));
    }

    public static WaypointGroupEvent updateGroupEvent(WaypointGroup group) {
        return post(new WaypointGroupEvent(group, WaypointGroupEvent.Context.UPDATE));
    }

    /**
     * Returns nothing, so a caller can't see whether a listener cancelled the delete.
     */
    public static void deleteGroupEvent(WaypointGroup group, boolean deleteWaypoints) {
        post(new WaypointGroupEvent(group, WaypointGroupEvent.Context.DELETED, deleteWaypoints));
    }

    /**
     * Hands back the event that was posted, so callers can read whether a listener cancelled it.
     */
    private static WaypointGroupEvent post(WaypointGroupEvent event) {
        EventBus.post(event);
        return event;
    }
}
