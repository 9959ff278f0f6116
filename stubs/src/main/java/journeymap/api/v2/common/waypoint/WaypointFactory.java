// Stand-in for the mod's API (journeymap.api.v2): creates waypoints through the implementation the mod sets.
package journeymap.api.v2.common.waypoint;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

/**
 * Creation goes through the Impl last passed to setImpl; with none set it throws
 * IllegalStateException.
 */
public final class WaypointFactory {
    public interface Impl {
        Waypoint createWaypoint(String modId, class_2338 pos, class_5321<class_1937> dimension, boolean persistent);
    }

    private static Impl impl;

    private WaypointFactory() {
    }

    public static void setImpl(Impl factory) {
        impl = factory;
    }

    public static Waypoint createWaypoint(String modId, class_2338 pos, class_5321<class_1937> dimension, boolean persistent) {
        if (impl == null) throw new IllegalStateException("No waypoint factory set");
        return impl.createWaypoint(modId, pos, dimension, persistent);
    }
}
