package journeymap.client.waypoint;

/**
 * Whether waypoints shared with the player wait in the pending list since it was last opened.
 */
public class PendingBadgeState
{
    /**
     * volatile, so a change made on one thread is seen by readers on another without locking.
     */
    private static volatile boolean pending;

    public static boolean hasPending()
    {
        return pending;
    }

    public static void markPending()
    {
        pending = true;
    }

    public static void clear()
    {
        pending = false;
    }
}
