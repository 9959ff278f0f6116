package journeymap.client.waypoint;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeSnapshot;

/**
 * The last content the server sent for each scope. A callback set for a scope runs once, when the
 * next snapshot of that scope arrives.
 */
public class WaypointScopeSnapshotCache
{
    private static final Map<WaypointScope, WaypointScopeSnapshot> snapshots = new ConcurrentHashMap<>();
    private static final Map<WaypointScope, Runnable> onScopeUpdate = new ConcurrentHashMap<>();

    /**
     * @return the cached snapshot, or an empty one when none arrived yet
     */
    public static WaypointScopeSnapshot get(WaypointScope scope)
    {
        // The empty default is made fresh and not stored, so later calls still find no snapshot.
        return snapshots.getOrDefault(scope, new WaypointScopeSnapshot(scope, Map.of(), Map.of()));
    }

    public static void put(WaypointScopeSnapshot snapshot)
    {
        snapshots.put(snapshot.scope(), snapshot);
        // remove, not get, so the callback runs once, on the thread calling put. It must be set
        // again for the next snapshot.
        Runnable callback = onScopeUpdate.remove(snapshot.scope());
        if (callback != null)
        {
            callback.run();
        }
    }

    public static void setOnScopeUpdate(WaypointScope scope, Runnable callback)
    {
        // Replaces any callback for this scope that has not run yet.
        onScopeUpdate.put(scope, callback);
    }

    public static void clear()
    {
        snapshots.clear();
        onScopeUpdate.clear();
    }
}
