/*
 * Turns the group and waypoint stores plus a WaypointManagerSelectionSnapshot into one
 * WaypointManagerViewState. buildViewState first builds the group rows, then picks a selected
 * group that actually appears among them, then builds that group's waypoint rows and drops
 * selections no longer among those rows. Group visibility and order come from store-wide display
 * settings. Waypoint filtering and order come from the selected group's own settings, dimension
 * focus, the search text and the global-waypoints-only state. Name sorting shares a single
 * root-locale collator with numeric collation.
 */
package journeymap.client.ui.waypointmanager;

import com.ibm.icu.text.Collator;
import com.ibm.icu.text.RuleBasedCollator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.JourneymapClient;
import journeymap.common.helper.DimensionHelper;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_310;
import net.minecraft.class_3544;
import net.minecraft.class_746;

/**
 * Builds immutable presentation state from stores and ephemeral selection.
 */
public class WaypointManagerQueryService {
    /**
     * Built once when the class loads and shared by every name sort for groups and waypoints.
     */
    private static final Collator NAME_COMPARATOR = makeNameComparator();

    /**
     * Build the complete immutable view state for the current Waypoint Manager frame.
     */
    public WaypointManagerViewState buildViewState(WaypointManagerSelectionSnapshot selection) {
        // The order matters: normalization needs the visible group rows, the waypoint rows need
        // the normalized GUID, and retainSelected needs the waypoint rows.
        List<GroupRowState> groups = buildGroupRows(selection);
        // For example, if the requested group was hidden by hide_empty, the first visible row
        // becomes the selection instead.
        String selectedGroupGuid = normalizeSelectedGroupGuid(selection.selectedGroupGuid(), groups);
        List<WaypointRowState> waypoints = buildWaypointRows(selectedGroupGuid, selection);
        Set<String> selectedWaypointGuids = selection.retainSelected(waypoints);
        // When class_3544.method_15438 holds for the snapshot's filter, the state carries "all".
        String dimensionFilter = class_3544.method_15438(selection.dimensionFilter()) ? "all" : selection.dimensionFilter();

        return new WaypointManagerViewState(
            groups,
            selectedGroupGuid,
            waypoints,
            selectedWaypointGuids,
            isAllEnabled(waypoints),
            isSelectedGroupEnabled(selectedGroupGuid, groups),
            dimensionFilter);
    }

    private List<GroupRowState> buildGroupRows(WaypointManagerSelectionSnapshot selection) {
        WaypointGroupStore store = WaypointGroupStore.getInstance();
        ArrayList<GroupRowState> rows = new ArrayList<>();

        // Settings are stored as strings, so any value other than a case-insensitive "true" counts
        // as false.
        boolean hideEmpty = Boolean.parseBoolean(WaypointGroupStore.getDisplaySetting("hide_empty", "false"));
        boolean hideAll = Boolean.parseBoolean(WaypointGroupStore.getDisplaySetting("hide_all", "false"));
        boolean hideEmptyDeath = Boolean.parseBoolean(WaypointGroupStore.getDisplaySetting("hide_empty_death", "false"));
        boolean hideEmptyTemp = Boolean.parseBoolean(WaypointGroupStore.getDisplaySetting("hide_empty_temp", "false"));
        Set<String> nativeGuids = Set.of(
            WaypointGroupStore.ALL.getGuid(),
            WaypointGroupStore.DEFAULT.getGuid(),
            WaypointGroupStore.DEATH.getGuid(),
            WaypointGroupStore.TEMP.getGuid());
        String sort = WaypointGroupStore.getDisplaySetting("sort", "name");
        String sortDir = WaypointGroupStore.getDisplaySetting("sort_type", "asc");
        // Any sort value other than "count" sorts by name. The sort only affects the custom groups
        // added at the end.
        List<WaypointGroup> sortedGroups = "count".equals(sort)
            ? sortGroupsByCount(store.getAll(), sortDir)
            : sortGroupsByName(store.getAll(), sortDir);

        // Rows keep a fixed order: All (unless hide_all), Default, Death, Temp, then the sorted
        // custom groups. Only the All row gets allGroup true.
        if (!hideAll) {
            rows.add(toGroupRow(store.get(WaypointGroupStore.ALL.getGuid()), true, true));
        }

        WaypointGroupImpl defaultGroup = store.getNullable(WaypointGroupStore.DEFAULT.getGuid());
        if (defaultGroup != null) {
            rows.add(toGroupRow(defaultGroup, true, false));
        }

        WaypointGroupImpl deathGroup = store.getNullable(WaypointGroupStore.DEATH.getGuid());
        // The Death row needs three things: the group exists, it is not both empty and hidden by
        // hide_empty_death, and the state handler allows death points.
        if (deathGroup != null
            && (!hideEmptyDeath || !deathGroup.getWaypointIds().isEmpty())
            && JourneymapClient.getInstance().getStateHandler().isAllowDeathPoints()) {
            rows.add(toGroupRow(deathGroup, true, false));
        }

        WaypointGroupImpl tempGroup = store.getNullable(WaypointGroupStore.TEMP.getGuid());
        if (tempGroup != null && (!hideEmptyTemp || !tempGroup.getWaypointIds().isEmpty())) {
            rows.add(toGroupRow(tempGroup, true, false));
        }

        // Custom groups skip the four native GUIDs and, with hide_empty, empty groups. Global
        // overlay groups with no waypoints are dropped whether or not hide_empty is set.
        sortedGroups.stream()
            .filter(group -> !nativeGuids.contains(group.getGuid()))
            .filter(group -> !hideEmpty || !group.getWaypointIds().isEmpty())
            .filter(group -> !WaypointGroupStore.getInstance().isGlobalOverlayGroup(group.getGuid()) || !group.getWaypointIds().isEmpty())
            .map(group -> toGroupRow(group, false, false))
            .forEach(rows::add);

        store.bulkSave();
        return rows;
    }

    private GroupRowState toGroupRow(WaypointGroup group, boolean nativeGroup, boolean allGroup) {
        // Color stays null unless the group is a WaypointGroupImpl.
        Integer color = null;
        if (group instanceof WaypointGroupImpl impl) {
            color = impl.getColor();
        }
        return new GroupRowState(
            group.getGuid(),
            group.getName(),
            groupCount(group),
            group.isEnabled(),
            nativeGroup,
            allGroup,
            color);
    }

    private List<WaypointRowState> buildWaypointRows(String groupGuid, WaypointManagerSelectionSnapshot selection) {
        // groupGuid is the normalized selection, so when no rows exist this is the Default GUID.
        WaypointGroupImpl group = WaypointGroupStore.getInstance().get(groupGuid);
        class_310 minecraft = class_310.method_1551();
        class_746 player = minecraft.field_1724;
        String search = selection.search();
        // The dimension starts as the group's dimDisplay setting, "all" by default.
        String dim = group.getSettings().getDisplaySetting("dimDisplay", "all");

        // With managerDimensionFocus on and a player present, the player's current dimension key
        // replaces the group's setting.
        if (JourneymapClient.getInstance().getWaypointProperties().managerDimensionFocus.get() && player != null) {
            dim = DimensionHelper.getDimKeyName(player.method_37908().method_27983());
        }
        String filteredDim = dim;

        // IDs that resolve to no waypoint are dropped. The dimension filter passes everything when
        // it is "all" or null. Search is a case-insensitive substring match, so "Base" matches "my
        // base 2". The distance is truncated by the int cast, so 12.9 becomes 12, and it is 0 when
        // there is no player.
        List<WaypointRowState> rows = group.getWaypointIds().stream()
            .map(id -> WaypointStore.getInstance().get(id))
            .filter(Objects::nonNull)
            .filter(waypoint -> "all".equals(filteredDim) || filteredDim == null || waypoint.getDimensions().contains(filteredDim))
            .filter(waypoint -> class_3544.method_15438(search) || waypoint.getName().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)))
            .map(waypoint -> new WaypointRowState(
                waypoint.getGuid(),
                waypoint,
                waypoint.getName(),
                player == null ? 0 : (int) player.method_19538().method_1022(waypoint.getPosition()),
                waypoint.isEnabled(),
                selection.selectedWaypointGuids().contains(waypoint.getGuid())))
            .toList();

        String sort = group.getSettings().getDisplaySetting("wp_sort", "name");
        String sortDir = group.getSettings().getDisplaySetting("wp_sort_type", "asc");
        // Only "dist" sorts by distance; any other wp_sort value sorts by name.
        List<WaypointRowState> sorted = "dist".equals(sort)
            ? sortWaypointsByDistance(rows, sortDir)
            : sortWaypointsByName(rows, sortDir);

        boolean globalWaypointsOnly = JourneymapClient.getInstance().getStateHandler().isGlobalWaypointsOnly();
        WaypointScope activeScope = WaypointStore.getInstance().getActiveScope();
        // The full list is returned unless global-waypoints-only is on and the active scope is
        // null or SELF. In that case only global overlay waypoints remain.
        if (!globalWaypointsOnly || (activeScope != null && activeScope.type() != WaypointScope.Type.SELF)) {
            return sorted;
        }

        return sorted.stream()
            .filter(row -> WaypointStore.getInstance().isGlobalOverlayWaypoint(row.waypoint().getGuid()))
            .toList();
    }

    /**
     * Public helpers that return a newly sorted copy and leave the input list unchanged.
     */
    public static List<WaypointGroup> sortGroupsByName(List<WaypointGroup> list, String sortDir) {
        return sortGroups(list, sortDir, Comparator.comparing(WaypointGroupStore::displayName, NAME_COMPARATOR));
    }

    public static List<WaypointGroup> sortGroupsByCount(List<WaypointGroup> list, String sortDir) {
        return sortGroups(list, sortDir, Comparator.comparingInt(WaypointManagerQueryService::groupCount));
    }

    public static List<WaypointRowState> sortWaypointsByName(List<WaypointRowState> list, String sortDir) {
        return sortWaypoints(list, sortDir, Comparator.comparing(WaypointRowState::name, NAME_COMPARATOR));
    }

    public static List<WaypointRowState> sortWaypointsByDistance(List<WaypointRowState> list, String sortDir) {
        return sortWaypoints(list, sortDir, Comparator.comparingInt(WaypointRowState::distance));
    }

    /**
     * An empty group list yields the Default GUID even though no row shows it. A null or unknown
     * request falls back to the first row's GUID.
     */
    public static String normalizeSelectedGroupGuid(String requestedGuid, List<GroupRowState> groups) {
        if (groups.isEmpty()) {
            return WaypointGroupStore.DEFAULT.getGuid();
        }
        boolean exists = groups.stream().anyMatch(group -> group.guid().equals(requestedGuid));
        if (exists) {
            return requestedGuid;
        }
        return groups.get(0).guid();
    }

    public static boolean isAllEnabled(List<WaypointRowState> rows) {
        // An empty list counts as not all enabled, so the result is false.
        return !rows.isEmpty() && rows.stream().allMatch(WaypointRowState::enabled);
    }

    public static boolean isSelectedGroupEnabled(String selectedGroupGuid, List<GroupRowState> groups) {
        // A null GUID, the All group, or a GUID with no matching row all count as enabled.
        if (selectedGroupGuid == null) {
            return true;
        }
        if (WaypointGroupStore.ALL.getGuid().equals(selectedGroupGuid)) {
            return true;
        }
        return groups.stream()
            .filter(row -> selectedGroupGuid.equals(row.guid()))
            .findFirst()
            .map(GroupRowState::enabled)
            .orElse(true);
    }

    /**
     * A column that is not the current group sort reports true. For the current column, the result
     * is true only when sort_type is exactly "asc".
     */
    public boolean getGroupSortDir(String value) {
        String sort = WaypointGroupStore.getDisplaySetting("sort", "name");
        if (sort.equals(value)) {
            String sortDir = WaypointGroupStore.getDisplaySetting("sort_type", "asc");
            return sortDir.equals("asc");
        }
        return true;
    }

    public boolean isGroupSortedBy(String value) {
        return WaypointGroupStore.getDisplaySetting("sort", "name").equals(value);
    }

    /**
     * Same rule as getGroupSortDir, but it reads the given group's wp_sort and wp_sort_type
     * settings.
     */
    public boolean getWaypointSortDir(String value, WaypointGroupImpl group) {
        String sort = group.getSettings().getDisplaySetting("wp_sort", "name");
        if (sort.equals(value)) {
            String sortDir = group.getSettings().getDisplaySetting("wp_sort_type", "asc");
            return sortDir.equals("asc");
        }
        return true;
    }

    public boolean isWaypointSortedBy(String value, WaypointGroupImpl group) {
        return group.getSettings().getDisplaySetting("wp_sort", "name").equals(value);
    }

    private static Collator makeNameComparator() {
        Collator coll = Collator.getInstance(Locale.ROOT);
        // SECONDARY strength ignores case but keeps accent differences. Numeric collation orders
        // "Base 2" before "Base 10".
        coll.setStrength(Collator.SECONDARY);
        if (coll instanceof RuleBasedCollator rbc) {
            rbc.setNumericCollation(true);
        }
        return coll;
    }

    private static List<WaypointGroup> sortGroups(List<WaypointGroup> list,
        String sortDir,
        Comparator<WaypointGroup> comparator) {
        // Sorting happens on a copy. List.sort is stable, so ties keep store order, and any
        // sortDir other than a case-insensitive "desc" sorts ascending.
        ArrayList<WaypointGroup> sorted = new ArrayList<>(list);
        if ("desc".equalsIgnoreCase(sortDir)) {
            sorted.sort(comparator.reversed());
        } else {
            sorted.sort(comparator);
        }
        return sorted;
    }

    private static List<WaypointRowState> sortWaypoints(List<WaypointRowState> list,
        String sortDir,
        Comparator<WaypointRowState> comparator) {
        // Same copy-and-sort rule as sortGroups, applied to waypoint rows.
        ArrayList<WaypointRowState> sorted = new ArrayList<>(list);
        if ("desc".equalsIgnoreCase(sortDir)) {
            sorted.sort(comparator.reversed());
        } else {
            sorted.sort(comparator);
        }
        return sorted;
    }

    private static int groupCount(WaypointGroup group) {
        // WaypointGroupImpl supplies its own count(); other groups fall back to the size of their
        // waypoint ID collection.
        if (group instanceof WaypointGroupImpl impl) {
            return impl.count();
        }
        return group.getWaypointIds().size();
    }
}
