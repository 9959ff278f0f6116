/*
 * Names the five edit kinds that WaypointCrudAction records report through type().
 */
package journeymap.common.network.packets.crud;

public enum WaypointCrudActionType {
    SAVE_WAYPOINT, DELETE_WAYPOINT, SAVE_GROUP, DELETE_GROUP, TRANSFER_WAYPOINT
}
