package journeymap.client.event;

import journeymap.client.event.handlers.KeybindingHandler;

/**
 * Key input for the mod, handed to its KeybindingHandler.
 */
public class KeyEvents
{
    /**
     * One handler per KeyEvents, made with it and never replaced.
     */
    private final KeybindingHandler handler = new KeybindingHandler();

    public KeybindingHandler getHandler()
    {
        return handler;
    }
}
