package journeymap.common.nbt.model;

import journeymap.common.waypoint.WaypointImpl;

/**
 * A waypoint offered by another player, waiting for accept or decline.
 */
public record PendingWaypointDTO(WaypointImpl waypoint, String fromPlayerUuid, String fromPlayerName, Visibility visibility) {
    public enum Visibility { VISIBLE, HIDDEN }

    /**
     * Identified by the offered waypoint's guid.
     */
    public String getGuid() {
        return waypoint.getGuid();
    }
}
