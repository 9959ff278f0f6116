package journeymap.client.event.handlers;

import net.minecraft.class_1936;

/**
 * Client level unloads: the chunks waiting to be mapped belong to the level that goes.
 */
public class WorldEventHandler
{
    public void onUnload(class_1936 world)
    {
        // Runs on every unload, whichever level goes; all pending chunks are dropped without being
        // mapped.
        ChunkMonitorHandler.getInstance().getDirtyChunks().clear();
    }
}
