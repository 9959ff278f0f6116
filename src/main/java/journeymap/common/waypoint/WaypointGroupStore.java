package journeymap.common.waypoint;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointGroup;

/**
 * Client cache of the groups of the active scope, keyed by guid.
 */
public class WaypointGroupStore {
    private static final WaypointGroupStore INSTANCE = new WaypointGroupStore();
    /** The groups every player has: default, death and temp. */
    private static final List<String> NATIVE_GROUPS = List.of("journeymap_default", "journeymap_death", "journeymap_temp");
    private final Map<String, WaypointGroupImpl> groups = new LinkedHashMap<>();

    public static WaypointGroupStore getInstance() {
        return INSTANCE;
    }

    public WaypointGroupImpl getNullable(String guid) {
        return groups.get(guid);
    }

    public Collection<WaypointGroupImpl> getAll() {
        return groups.values();
    }

    /** A group of the server's global scope, held while that scope is the one shown. */
    public boolean isGlobalOverlayGroup(String guid) {
        return WaypointStore.getInstance().getActiveScope().type() == WaypointScope.Type.GLOBAL && groups.containsKey(guid);
    }

    public void put(WaypointGroupImpl group) {
        groups.put(group.getGuid(), group);
    }

    public List<String> getWaypointsIds(WaypointGroupImpl group) {
        return WaypointStore.getInstance().getAll().stream()
                .filter(wp -> group.getGuid().equals(wp.getGroupId()))
                .map(WaypointImpl::getGuid).toList();
    }

    /**
     * Same rules as the server: not into the same group or the all-waypoints group, and never into
     * or out of a locked group or the death group.
     */
    public boolean canTransferWaypoint(WaypointGroup to, Waypoint waypoint) {
        String from = ((WaypointImpl) waypoint).getGroupId();
        return !to.getGuid().equals(from) && !"journeymap_all".equals(to.getGuid())
                && !isLocked(to.getGuid()) && !isLocked(from);
    }

    private boolean isLocked(String guid) {
        WaypointGroupImpl group = groups.get(guid);
        return "journeymap_death".equals(guid) || (group != null && group.isLocked());
    }

    /** The group id itself when that group is known, else the default group. */
    public String resolveGroupIdOrDefault(String guid) {
        return guid != null && groups.containsKey(guid) ? guid : "journeymap_default";
    }

    public static boolean isNative(WaypointGroupImpl group) {
        return NATIVE_GROUPS.contains(group.getGuid());
    }

    public void remove(String guid) {
        groups.remove(guid);
    }

    /** Back to the native groups only. */
    public void reset() {
        groups.clear();
        for (String guid : NATIVE_GROUPS) {
            String name = guid.substring(guid.indexOf('_') + 1);
            put(new WaypointGroupImpl("journeymap", "jm.waypoint.groups." + name + ".name", guid));
        }
    }
}
