package journeymap.client.render.map;

/**
 * Draws map regions; it can be switched off while the map's files are being changed.
 */
public class MapRenderer {
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        MapRenderer.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
