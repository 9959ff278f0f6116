package journeymap.client.ui.waypointmanager.waypoint;

import journeymap.client.waypoint.ClientWaypointImpl;

/**
 * A row of one of the server's global waypoints: changed only while the global scope itself is
 * shown.
 */
public class GlobalOverlayWaypointSlot extends WaypointSlot {
    public GlobalOverlayWaypointSlot(ClientWaypointImpl waypoint, WaypointSlotActions actions) {
        super(waypoint, actions);
    }

    @Override
    protected boolean canEdit() {
        // Both must hold: the base slot's own rules allow editing, and the manager is showing the
        // global scope.
        return super.canEdit() && actions.isGlobalScope();
    }
}
