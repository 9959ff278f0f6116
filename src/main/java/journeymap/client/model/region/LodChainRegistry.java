package journeymap.client.model.region;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import journeymap.client.model.map.MapType;

/**
 * The open LOD chain stores, and an epoch per region and map type that goes up each time the
 * region's image changes, so that LODs built from an older image are not written.
 */
public enum LodChainRegistry {
    INSTANCE;

    /**
     * Keyed by absolute folder and level, e.g. ".../day#2". Guarded by this object's lock, like
     * epochs.
     */
    private final Map<String, LodChainStore> stores = new HashMap<>();
    private final Map<RegionKey, Long> epochs = new HashMap<>();

    private record RegionKey(MapType mapType, int regionX, int regionZ) {}

    public synchronized long getRegionEpoch(MapType mapType, int regionX, int regionZ) {
        // A region that never changed reads as epoch 0.
        return epochs.getOrDefault(new RegionKey(mapType, regionX, regionZ), 0L);
    }

    public synchronized LodChainStore getOrOpen(MapType mapType, int lod, File chainDir) {
        return stores.computeIfAbsent(chainDir.getAbsolutePath() + "#" + lod, k -> new LodChainStore(chainDir, lod));
    }

    /** Runs the write only while no change of the region came after the epoch was read. */
    public synchronized void runIfRegionEpochCurrent(MapType mapType, int regionX, int regionZ, long expectedEpoch, Runnable write) {
        // The check and the write run under one lock, so no regionChanged can fall between them.
        if (getRegionEpoch(mapType, regionX, regionZ) == expectedEpoch) {
            write.run();
        }
    }

    /** The region's image changed: a new epoch, and its stored LODs are dropped. */
    public synchronized void regionChanged(MapType mapType, int regionX, int regionZ, File chainDir, int maxLod) {
        epochs.merge(new RegionKey(mapType, regionX, regionZ), 1L, Long::sum);
        // Starts at level 1. Only levels whose index file exists are opened.
        for (int lod = 1; lod <= maxLod; lod++) {
            if (new File(chainDir, "lod" + lod + ".jmm").isFile()) {
                getOrOpen(mapType, lod, chainDir).remove(regionX, regionZ);
            }
        }
    }

    public synchronized void closeAllStores() {
        stores.values().forEach(LodChainStore::close);
        // Closed stores are forgotten, so the next getOrOpen reads the index file again.
        stores.clear();
    }
}
