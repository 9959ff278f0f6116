package journeymap.client.task.multi;

import journeymap.client.JourneymapClient;

import net.minecraft.class_310;

/**
 * A kind of background work the client turns on and off, run a step each client tick while on.
 */
public interface ITaskManager {
    /**
     * params depends on the manager; MapPlayerTask's ignores it and always returns true.
     */
    boolean enableTask(class_310 mc, Object params);

    boolean isEnabled(class_310 mc);

    void disableTask(class_310 mc);

    void tick(class_310 mc, JourneymapClient jm);
}
