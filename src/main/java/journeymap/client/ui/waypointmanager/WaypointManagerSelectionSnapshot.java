package journeymap.client.ui.waypointmanager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The selection state of the manager at one moment.
 */
public record WaypointManagerSelectionSnapshot(String selectedGroupGuid, Set<String> selectedWaypointGuids, String search, String dimensionFilter) {
    /**
     * The ticked waypoints among the given rows, in row order; ticks on rows not shown are left out.
     */
    public Set<String> retainSelected(List<WaypointRowState> rows) {
        Set<String> kept = new LinkedHashSet<>();
        // Row order comes from the rows; with no rows the result is empty.
        rows.stream().map(WaypointRowState::guid).filter(selectedWaypointGuids::contains).forEach(kept::add);
        return kept;
    }
}
