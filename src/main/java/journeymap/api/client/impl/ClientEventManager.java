package journeymap.api.client.impl;

import journeymap.common.Journeymap;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

/**
 * Tells client plugins when mapping starts or stops and when waypoint scopes were reset. The
 * client plugin events come with the client plugin API; until then the notices are logged.
 */
public class ClientEventManager
{
    public void fireMappingEvent(boolean started, class_5321<class_1937> dimension)
    {
        Journeymap.getLogger().info("Mapping {} in {}", started ? "started" : "stopped", dimension.method_29177());
    }

    public void onScopeReset()
    {
        Journeymap.getLogger().debug("Waypoint scopes reset");
    }
}
