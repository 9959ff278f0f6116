package journeymap.client.ui.waypointmanager;

import java.util.List;
import java.util.Set;

/**
 * What one frame of the manager shows: the group rows, the selected group's waypoint rows and the
 * waypoints ticked among them.
 */
public record WaypointManagerViewState(List<GroupRowState> groups, String selectedGroupGuid, List<WaypointRowState> waypoints,
                                       Set<String> selectedWaypointGuids, boolean allEnabled, boolean selectedGroupEnabled,
                                       String dimensionFilter) {
}
