// Stand-in for the mod's API (journeymap.api.v2): a global group is created, updated or deleted (create/update cancellable).
package journeymap.api.v2.server.event;

import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.WaypointGroup;

public class GlobalWaypointGroupEvent extends CommonEvent {
    public enum Context { CREATE, UPDATE, DELETED }

    public GlobalWaypointGroupEvent(WaypointGroup group, Context context) {
        super(context != Context.DELETED);
    }
}
