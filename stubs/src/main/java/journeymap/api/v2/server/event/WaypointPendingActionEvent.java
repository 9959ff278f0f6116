// Stand-in for the mod's API (journeymap.api.v2): a player accepts or declines a shared waypoint (cancellable).
package journeymap.api.v2.server.event;

import java.util.UUID;

import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.Waypoint;

public class WaypointPendingActionEvent extends CommonEvent {
    public enum Action { ACCEPT, DECLINE }

    public WaypointPendingActionEvent(UUID player, Waypoint waypoint, Action action) {
        super(true);
    }
}
