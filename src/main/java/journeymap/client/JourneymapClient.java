package journeymap.client;

import journeymap.client.properties.CoreProperties;
import journeymap.common.network.handler.ClientPacketHandler;

/**
 * The mod's client singleton.
 */
public class JourneymapClient {
    private static final JourneymapClient INSTANCE = new JourneymapClient();
    private final ClientPacketHandler packetHandler = new ClientPacketHandler();
    private final CoreProperties coreProperties = new CoreProperties();

    public static JourneymapClient getInstance() {
        return INSTANCE;
    }

    public ClientPacketHandler getPacketHandler() {
        return packetHandler;
    }

    public CoreProperties getCoreProperties() {
        return coreProperties;
    }
}
