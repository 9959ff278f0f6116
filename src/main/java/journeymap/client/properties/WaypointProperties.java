package journeymap.client.properties;

import journeymap.common.properties.config.BooleanField;

/**
 * Waypoint display options.
 */
public class WaypointProperties extends ClientPropertiesBase
{
    /** Draw beacons in the translucent pass, for shader packs. */
    public final BooleanField shaderBeacon = new BooleanField(false);

    @Override
    protected String getName()
    {
        return "waypoint";
    }
}
