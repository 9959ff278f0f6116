package journeymap.client.feature;

/**
 * Which map features the client may use. The server's permissions carry no feature limits, so
 * every feature is allowed.
 */
public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed(Feature feature) {
        return true;
    }
}
