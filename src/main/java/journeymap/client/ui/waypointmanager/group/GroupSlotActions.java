package journeymap.client.ui.waypointmanager.group;

import journeymap.api.v2.common.waypoint.WaypointGroup;

/**
 * What a group row asks of the waypoint manager.
 */
public interface GroupSlotActions
{
    /**
     * In the manager's controller this is true only for the pending scope.
     */
    boolean isReadOnlyScope();

    void toggleEnabled(WaypointGroup group);

    void delete(WaypointGroup group, boolean deleteWaypoints);

    void edit(WaypointGroup group);
}
