// Stand-in for the mod's API (journeymap.api.v2): a global waypoint is created, updated or deleted (create/update cancellable).
package journeymap.api.v2.server.event;

import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.Waypoint;

public class GlobalWaypointEvent extends CommonEvent {
    public enum Context { CREATE, UPDATE, DELETED }

    public GlobalWaypointEvent(Waypoint waypoint, Context context) {
        super(context != Context.DELETED);
    }
}
