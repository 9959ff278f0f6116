package journeymap.common.waypoint;

/**
 * A scope the player may choose, with its label.
 */
public record WaypointScopeDescriptor(WaypointScope scope, String displayName) {
}
