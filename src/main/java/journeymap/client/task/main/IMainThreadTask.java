package journeymap.client.task.main;

import journeymap.client.JourneymapClient;

import net.minecraft.class_310;

/**
 * Work run on the client thread from the client's task queue.
 */
public interface IMainThreadTask
{
    /**
     * @return a follow-up task to queue, or null
     */
    IMainThreadTask perform(class_310 mc, JourneymapClient jm);

    /**
     * A name for the task, such as "DeleteMapTask".
     */
    String getName();
}
