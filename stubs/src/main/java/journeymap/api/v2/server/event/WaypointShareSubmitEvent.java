// Stand-in for the mod's API (journeymap.api.v2): a player shares a waypoint (cancellable).
package journeymap.api.v2.server.event;

import java.util.List;
import java.util.UUID;

import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.Waypoint;

public class WaypointShareSubmitEvent extends CommonEvent {
    public WaypointShareSubmitEvent(UUID sender, String senderName, Waypoint waypoint, List<UUID> targets) {
        super(true);
    }
}
