package journeymap.api.client.waypoint;

import java.util.UUID;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointFactory;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.cartography.color.RGB;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

/**
 * Makes the client's waypoints and groups for the API's WaypointFactory: a new waypoint is named
 * after its x and z, has a random colour and shows in its own dimension.
 */
public class ClientWaypointFactoryImpl implements WaypointFactory.Impl {
    /**
     * Shared instance that JourneymapClient passes to WaypointFactory.setImpl at start-up.
     */
    public static ClientWaypointFactoryImpl instance = new ClientWaypointFactoryImpl();

    @Override
    public Waypoint createWaypoint(String modId, class_2338 pos, class_5321<class_1937> dimension, boolean persistent) {
        // A fresh random UUID string per call, so two waypoints at one spot stay distinct; the
        // name is "x, z", e.g. "120, -45".
        WaypointImpl waypoint = new WaypointImpl(UUID.randomUUID().toString(), modId,
                String.format("%s, %s", pos.method_10263(), pos.method_10260()), null);
        waypoint.setPos(pos.method_10263(), pos.method_10264(), pos.method_10260());
        waypoint.setPrimaryDimension(dimension.method_29177().toString());
        waypoint.getIcon().setColor(RGB.randomColor());
        waypoint.getSettings().setPersistent(persistent);
        // Callers get the client wrapper, not the bare WaypointImpl.
        return new ClientWaypointImpl(waypoint);
    }

    public WaypointGroup createWaypointGroup(String name) {
        // Groups made here are always owned by "journeymap", whichever mod asks.
        return new WaypointGroupImpl("journeymap", name);
    }
}
