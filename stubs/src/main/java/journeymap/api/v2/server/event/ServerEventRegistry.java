// Stand-in for the mod's API (journeymap.api.v2): the events fired on the server.
package journeymap.api.v2.server.event;

import journeymap.api.v2.common.event.impl.Event;

public final class ServerEventRegistry {
    public static final Event<GlobalWaypointEvent> GLOBAL_WAYPOINT_EVENT = new Event<>();
    public static final Event<GlobalWaypointGroupEvent> GLOBAL_WAYPOINT_GROUP_EVENT = new Event<>();
    public static final Event<WaypointShareSubmitEvent> WAYPOINT_SHARE_SUBMIT_EVENT = new Event<>();
    public static final Event<WaypointPendingActionEvent> WAYPOINT_PENDING_ACTION_EVENT = new Event<>();

    private ServerEventRegistry() {
    }
}
