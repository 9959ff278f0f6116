// Stand-in for the mod's API (journeymap.api.v2): a player shares a waypoint (cancellable; listeners may edit the targets).
package journeymap.api.v2.server.event;

import java.util.List;
import java.util.UUID;

import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.Waypoint;

public class WaypointShareSubmitEvent extends CommonEvent {
    private final UUID sender;
    private final String senderName;
    private final Waypoint waypoint;
    private final List<UUID> targets;

    public WaypointShareSubmitEvent(UUID sender, String senderName, Waypoint waypoint, List<UUID> targets) {
        super(true);
        this.sender = sender;
        this.senderName = senderName;
        this.waypoint = waypoint;
        this.targets = targets;
    }

    public UUID getSender() { return sender; }

    public String getSenderName() { return senderName; }

    public Waypoint getWaypoint() { return waypoint; }

    /** The recipients; changes made here decide who receives the waypoint. */
    public List<UUID> getTargets() { return targets; }
}
