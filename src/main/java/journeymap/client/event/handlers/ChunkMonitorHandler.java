package journeymap.client.event.handlers;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_1923;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_2791;

/**
 * Keeps the chunks to map again: changed or loaded ones are added, dropped ones removed. The
 * mapping around the player (MapPlayerTask) takes them.
 */
public class ChunkMonitorHandler
{
    private static final ChunkMonitorHandler INSTANCE = new ChunkMonitorHandler();
    /**
     * Iterating a synchronized set still needs a lock on the set itself; the LinkedHashSet ignores
     * repeats and keeps the order chunks were first marked.
     */
    private final Set<class_1923> dirtyChunks = Collections.synchronizedSet(new LinkedHashSet<>());

    public static ChunkMonitorHandler getInstance()
    {
        return INSTANCE;
    }

    public void onBlockUpdate(class_1936 world, class_2338 pos)
    {
        // Marks the whole chunk that holds the block.
        dirtyChunks.add(new class_1923(pos));
    }

    public void onChunkUpdate(class_1936 world, class_1923 pos)
    {
        dirtyChunks.add(pos);
    }

    public void onChunkLoad(class_1936 world, class_2791 chunk)
    {
        dirtyChunks.add(chunk.method_12004());
    }

    public void onChunkDrop(class_1936 world, class_1923 pos)
    {
        dirtyChunks.remove(pos);
    }

    /**
     * The live set, not a copy: changes show here at once.
     */
    public Set<class_1923> getDirtyChunks()
    {
        return dirtyChunks;
    }
}
