package journeymap.api.client.impl;

import journeymap.common.Journeymap;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

/**
 * Notices of mapping starting or stopping and of waypoint scopes being reset. The client plugin
 * API has no event for them, so they are logged.
 */
public class ClientEventManager
{
    /**
     * Logged at info level; the dimension must not be null, as its id goes into the message.
     */
    public void fireMappingEvent(boolean started, class_5321<class_1937> dimension)
    {
        Journeymap.getLogger().info("Mapping {} in {}", started ? "started" : "stopped", dimension.method_29177());
    }

    /**
     * Nothing else happens on a reset; no listener is told.
     */
    public void onScopeReset()
    {
        Journeymap.getLogger().debug("Waypoint scopes reset");
    }
}
