package journeymap.client.event.handlers;

import net.minecraft.class_332;

/**
 * Waypoint beacons and labels in the world; drawn from the step that adds the beacon renderer.
 */
public class WaypointBeaconHandler
{
    public void onRenderWaypoints(class_332 graphics, boolean onlyBeacon)
    {
    }
}
