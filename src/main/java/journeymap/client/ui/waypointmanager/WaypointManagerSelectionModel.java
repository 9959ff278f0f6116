/*
 * Holds the manager's mutable choices. snapshot copies them into a record, so a view state built
 * from it is not changed when the model changes afterwards.
 */
package journeymap.client.ui.waypointmanager;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The manager's selection while it is open: the selected group, the ticked waypoints, the search
 * text and the dimension filter. Choosing another group clears the ticks.
 */
public class WaypointManagerSelectionModel {
    /**
     * Starts at the guid given to the constructor, which may be null.
     */
    private String selectedGroupGuid;
    /**
     * Ticks keep their order here, but snapshot copies them with Set.copyOf, which keeps no order;
     * retainSelected restores row order.
     */
    private final Set<String> selectedWaypointGuids = new LinkedHashSet<>();
    private String search = "";
    private String dimensionFilter;

    public WaypointManagerSelectionModel(String lastSelectedGroupGuid) {
        this.selectedGroupGuid = lastSelectedGroupGuid;
    }

    public void selectGroup(String guid) {
        // Choosing the group that is already selected keeps the ticks.
        if (!Objects.equals(guid, selectedGroupGuid)) {
            selectedWaypointGuids.clear();
        }
        selectedGroupGuid = guid;
    }

    public void setSelected(String waypointGuid, boolean selected) {
        if (selected) {
            selectedWaypointGuids.add(waypointGuid);
        } else {
            selectedWaypointGuids.remove(waypointGuid);
        }
    }

    /** Ticks exactly the given waypoints, or none. */
    public void setAllSelected(Collection<String> waypointGuids, boolean selected) {
        selectedWaypointGuids.clear();
        if (selected) {
            selectedWaypointGuids.addAll(waypointGuids);
        }
    }

    public void clearSelection() {
        selectedWaypointGuids.clear();
    }

    public void setSearch(String search) {
        // A null search is stored as an empty string, so the snapshot never holds null search
        // text.
        this.search = search == null ? "" : search;
    }

    public void setDimensionFilter(String dimensionFilter) {
        this.dimensionFilter = dimensionFilter;
    }

    public WaypointManagerSelectionSnapshot snapshot() {
        // Set.copyOf throws on a null element, so every ticked guid must be non-null.
        return new WaypointManagerSelectionSnapshot(selectedGroupGuid, Set.copyOf(selectedWaypointGuids), search, dimensionFilter);
    }
}
