// Stand-in for the mod's API (journeymap.api.v2): a waypoint group is created, updated or deleted (create/update cancellable).
package journeymap.api.v2.common.event.common;

import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.WaypointGroup;

public class WaypointGroupEvent extends CommonEvent {
    public enum Context { CREATE, UPDATE, DELETED }

    private final WaypointGroup group;
    private final Context context;
    private final boolean deleteWaypoints;

    public WaypointGroupEvent(WaypointGroup group, Context context) {
        this(group, context, false);
    }

    public WaypointGroupEvent(WaypointGroup group, Context context, boolean deleteWaypoints) {
        super(context != Context.DELETED);
        this.group = group;
        this.context = context;
        this.deleteWaypoints = deleteWaypoints;
    }

    public WaypointGroup getGroup() { return group; }

    public Context getContext() { return context; }

    /** For DELETED: whether the group's waypoints go too. */
    public boolean deleteWaypoints() { return deleteWaypoints; }
}
