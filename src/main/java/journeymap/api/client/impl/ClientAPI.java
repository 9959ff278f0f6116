package journeymap.api.client.impl;

/**
 * The client side of the mod's plugin API.
 */
public enum ClientAPI
{
    INSTANCE;

    private final ClientEventManager clientEventManager = new ClientEventManager();

    public ClientEventManager getClientEventManager()
    {
        return clientEventManager;
    }
}
