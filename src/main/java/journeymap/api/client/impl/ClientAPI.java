package journeymap.api.client.impl;

import journeymap.api.v2.client.IClientAPI;

/**
 * The client side of the mod's plugin API.
 */
public enum ClientAPI implements IClientAPI
{
    INSTANCE;

    /**
     * One manager for the whole client, since the enum has a single instance.
     */
    private final ClientEventManager clientEventManager = new ClientEventManager();

    public ClientEventManager getClientEventManager()
    {
        return clientEventManager;
    }
}
