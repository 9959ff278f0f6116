/*
 * Callbacks a waypoint row relies on: the is... queries tell the row which controls apply for the
 * current scope and permissions, and the remaining methods carry out the row's actions on its
 * waypoint.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import java.util.List;

import journeymap.client.waypoint.ClientWaypointImpl;

/**
 * What a waypoint row asks of the waypoint manager.
 */
public interface WaypointSlotActions
{
    boolean isReadOnlyScope();

    boolean isPendingScope();

    boolean isGlobalScope();

    boolean isTeleportPermitted();

    boolean isShareEnabled();

    /**
     * Takes a list of guids rather than one waypoint, so a single call can settle several pending
     * entries; accept picks which way they go.
     */
    void onPendingAction(List<String> guids, boolean accept);

    void toggleEnabled(ClientWaypointImpl waypoint);

    void share(ClientWaypointImpl waypoint);

    void showOnMap(ClientWaypointImpl waypoint);

    void teleport(ClientWaypointImpl waypoint);

    void edit(ClientWaypointImpl waypoint);

    void delete(ClientWaypointImpl waypoint);

    void setSelected(ClientWaypointImpl waypoint, boolean selected);
}
