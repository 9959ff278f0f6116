package journeymap.client.feature;

/**
 * Which map features the client may use. The server's permissions carry no feature limits; the
 * mod makes only the day map, so cave (underground) maps are not offered.
 */
public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed(Feature feature) {
        // Every other feature is allowed whatever the server says, and null also returns true.
        return feature != Feature.MapCaves;
    }
}
