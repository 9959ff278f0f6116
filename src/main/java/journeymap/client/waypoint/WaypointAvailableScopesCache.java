/*
 * Holds the latest scope list in a volatile field, replaced whole on each set by an unmodifiable
 * copy. The single listener runs on every set, on the calling thread, and stays registered until
 * it is replaced or cleared.
 */
package journeymap.client.waypoint;

import java.util.List;

import journeymap.common.waypoint.WaypointScopeDescriptor;

/**
 * The scopes the server lets the player choose, with a listener told of each new list.
 */
public class WaypointAvailableScopesCache
{
    private static volatile List<WaypointScopeDescriptor> scopes = List.of();
    private static volatile Runnable onUpdate;

    public static List<WaypointScopeDescriptor> get()
    {
        return scopes;
    }

    public static void set(List<WaypointScopeDescriptor> available)
    {
        scopes = List.copyOf(available);
        // Read once into a local, so a concurrent clear between the check and the call cannot make
        // run hit null.
        Runnable callback = onUpdate;
        if (callback != null)
        {
            callback.run();
        }
    }

    public static void setOnUpdate(Runnable callback)
    {
        onUpdate = callback;
    }

    public static void clear()
    {
        scopes = List.of();
        onUpdate = null;
    }
}
