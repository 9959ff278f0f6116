// Stand-in for the mod's API (journeymap.api.v2): a waypoint is created, updated or deleted (create/update cancellable).
package journeymap.api.v2.common.event.common;

import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.Waypoint;
import net.minecraft.class_1937;
import net.minecraft.class_5321;

public class WaypointEvent extends CommonEvent {
    public enum Context { CREATE, UPDATE, DELETED }

    private final Waypoint waypoint;

    public WaypointEvent(Waypoint waypoint, Context context, class_5321<class_1937> dimension, Side side) {
        super(context != Context.DELETED);
        this.waypoint = waypoint;
    }

    public Waypoint getWaypoint() { return waypoint; }
}
