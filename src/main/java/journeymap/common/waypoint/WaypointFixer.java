package journeymap.common.waypoint;

import java.util.Set;

/**
 * Repairs group references of stored waypoints.
 */
public class WaypointFixer {
    /**
     * @return groupId when it names a known group, otherwise the fallback.
     */
    public static String resolveOwner(String groupId, Set<String> known, String fallback) {
        // A null groupId also falls back, so the set is never asked about null.
        return groupId != null && known.contains(groupId) ? groupId : fallback;
    }
}
