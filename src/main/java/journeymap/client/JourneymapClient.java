package journeymap.client;

import journeymap.client.properties.CoreProperties;
import journeymap.common.network.handler.ClientPacketHandler;

/**
 * The mod's client singleton.
 */
public class JourneymapClient {
    private static final JourneymapClient INSTANCE = new JourneymapClient();
    private final ClientPacketHandler packetHandler = new ClientPacketHandler();

    public static JourneymapClient getInstance() {
        return INSTANCE;
    }

    public ClientPacketHandler getPacketHandler() {
        return packetHandler;
    }

    private CoreProperties coreProperties;

    public synchronized CoreProperties getCoreProperties() {
        if (coreProperties == null) {
            coreProperties = new CoreProperties().load();
        }
        return coreProperties;
    }
}
