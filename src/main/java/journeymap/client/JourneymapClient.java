package journeymap.client;

import journeymap.client.properties.CoreProperties;

/**
 * The mod's client singleton.
 */
public class JourneymapClient {
    private static final JourneymapClient INSTANCE = new JourneymapClient();
    private final CoreProperties coreProperties = new CoreProperties();

    public static JourneymapClient getInstance() {
        return INSTANCE;
    }

    public CoreProperties getCoreProperties() {
        return coreProperties;
    }
}
