package journeymap.client.ui.waypointmanager.group;

import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

/**
 * A row of a group of the server's global waypoints: changed only while the global scope itself
 * is shown.
 */
public class GlobalOverlayGroupSlot extends GroupSlot {
    public GlobalOverlayGroupSlot(WaypointGroupImpl group, int width, int height, GroupSlotActions actions) {
        super(group, width, height, actions);
    }

    @Override
    protected boolean canEdit() {
        // Needs both the base rule and the global scope shown; in any other scope the row stays
        // unchanged.
        return super.canEdit() && WaypointStore.getInstance().getActiveScope().type() == WaypointScope.Type.GLOBAL;
    }
}
