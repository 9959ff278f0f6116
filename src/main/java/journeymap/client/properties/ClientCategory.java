package journeymap.client.properties;

/**
 * The groups of client options, as the options screen shows them.
 */
public enum ClientCategory {
    Cartography("jm.config.category.cartography"),
    MiniMap("jm.config.category.minimap"),
    Waypoint("jm.config.category.waypoint"),
    WaypointBeacon("jm.config.category.waypoint_beacons");

    /**
     * The translation key of the category's heading on the options screen.
     */
    public final String key;

    ClientCategory(String key) {
        this.key = key;
    }
}
