package journeymap.client.properties;

import journeymap.client.ui.waypointmanager.waypoint.CoordinatesLayout;
import journeymap.common.properties.config.BooleanField;
import journeymap.common.properties.config.ConfigField;
import journeymap.common.properties.config.EnumField;

/**
 * Waypoint display options.
 */
public class WaypointProperties extends ClientPropertiesBase
{
    /** Draw beacons in the translucent pass, for shader packs. */
    public final BooleanField shaderBeacon = new BooleanField(false);
    /** Disabled waypoints and groups are listed grey but not struck through. */
    public final BooleanField disableStrikeThrough = new BooleanField(false);
    /** Ask before a waypoint is deleted. */
    public final BooleanField showDeleteConfirmation = new BooleanField(true);
    /** How the waypoint editor lays out the coordinates. */
    public final EnumField<CoordinatesLayout> coordinatesFormat = new EnumField<>(CoordinatesLayout.XYZ);
    /** A waypoint row has one Actions list instead of a button per action. */
    public final BooleanField useActionsButton = new BooleanField(false);
    /** The manager lists only the waypoints of the dimension the player is in. */
    public final BooleanField managerDimensionFocus = new BooleanField(false);

    @Override
    protected String getName()
    {
        // These options are kept in config/waypoint.properties.
        return "waypoint";
    }

    @Override
    protected ClientCategory getCategory(ConfigField<?> field)
    {
        // Only shaderBeacon goes under WaypointBeacon; every other waypoint option goes under
        // Waypoint.
        return field == shaderBeacon ? ClientCategory.WaypointBeacon : ClientCategory.Waypoint;
    }
}
