/*
 * Keeps the client's map data in one enum singleton. It holds players by uuid, chunk models by
 * packed chunk position, and region image sets in a Guava cache that closes each set it drops. The
 * builder sets no size limit or expiry, so sets stay until they are invalidated.
 */
package journeymap.client.data;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.model.region.RegionImageSet;

/**
 * Client cache of what the map shows, keyed by id.
 */
public enum DataCache {
    INSTANCE;

    private final Map<String, Object> players = new ConcurrentHashMap<>();
    private final Map<Long, ChunkMD> chunkMDs = new ConcurrentHashMap<>();
    /**
     * The listener closes a set on invalidate, on invalidateAll, or when a put replaces it. A set
     * obtained earlier may therefore already be closed.
     */
    private final Cache<RegionImageSet.Key, RegionImageSet> regionImageSets = CacheBuilder.newBuilder()
            .removalListener(n -> ((RegionImageSet) n.getValue()).close())
            .build();

    public void removePlayer(String uuid) {
        players.remove(uuid);
    }

    /** The chunk last mapped at a packed chunk position, or null. */
    public ChunkMD getChunkMD(long chunkPos) {
        return chunkMDs.get(chunkPos);
    }

    public void addChunkMD(ChunkMD chunkMD) {
        // The key is the chunk position packed into a long, the same key getChunkMD takes. A newer
        // ChunkMD for the same chunk replaces the old one.
        chunkMDs.put(chunkMD.getCoord().method_8324(), chunkMD);
    }

    public void invalidateChunkMDCache() {
        chunkMDs.clear();
    }

    public Cache<RegionImageSet.Key, RegionImageSet> getRegionImageSets() {
        return regionImageSets;
    }
}
