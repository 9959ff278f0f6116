package journeymap.client.waypoint;

import java.util.List;

import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;

/**
 * The players the server says a waypoint can be shared with. The callback of a share request runs
 * once, when the answer arrives.
 */
public class WaypointShareTargetsCache
{
    private static volatile List<WaypointShareTargetsResponsePacket.PlayerEntry> targets = List.of();
    private static volatile Runnable onUpdate;

    public static List<WaypointShareTargetsResponsePacket.PlayerEntry> get()
    {
        return targets;
    }

    public static void set(List<WaypointShareTargetsResponsePacket.PlayerEntry> players)
    {
        // A copy of the given list; a null element throws.
        targets = List.copyOf(players);
        Runnable callback = onUpdate;
        // Cleared before the callback runs, so it runs once and may set a new callback for the
        // next answer.
        onUpdate = null;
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
        targets = List.of();
        onUpdate = null;
    }
}
