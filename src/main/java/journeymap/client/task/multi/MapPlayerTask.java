/*
 * Maps chunks around the player. Each tick while enabled, Manager visits the 5x5 chunks centred on
 * the player's chunk. It maps each chunk not yet in the static mapped set into the current
 * dimension's day map: it snapshots the chunk into JMChunkCache, registers its ChunkMD with
 * DataCache, and colours its columns into the region image through renderChunk. Afterwards every
 * region set touched that tick is written to disk. A chunk is mapped again only after
 * ChunkMonitorHandler marks it dirty, the world folder or dimension changes, or forceNearbyRemap
 * clears the set.
 */
package journeymap.client.task.multi;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import journeymap.client.JourneymapClient;
import journeymap.client.data.DataCache;
import journeymap.client.event.handlers.ChunkMonitorHandler;
import journeymap.client.io.FileHandler;
import journeymap.client.io.RegionImageHandler;
import journeymap.client.model.block.BlockMD;
import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.model.map.MapType;
import journeymap.client.model.region.LodChainRegistry;
import journeymap.client.model.region.LodRegionCache;
import journeymap.client.model.region.RegionCoord;
import journeymap.client.model.region.RegionImageSet;
import journeymap.common.chunk.JMChunkCache;
import journeymap.common.chunk.JMChunkSnapshot;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_5321;

/**
 * Maps the chunks around the player: each chunk not mapped yet (or changed since) is kept in the
 * chunk cache and drawn into its region image, one pixel a block column.
 */
public class MapPlayerTask {
    /**
     * Radius in chunks around the player: 2 covers 5x5, or 25 chunks.
     */
    static final int RADIUS = 2;
    /**
     * Holds packed chunk positions (x and z in one long) of chunks mapped since the set was last
     * cleared.
     */
    private static final Set<Long> mapped = ConcurrentHashMap.newKeySet();

    /** Maps the nearby chunks again, over region images and LODs read afresh from the files. */
    public static void forceNearbyRemap() {
        DataCache.INSTANCE.getRegionImageSets().invalidateAll();
        LodRegionCache.INSTANCE.clear();
        LodChainRegistry.INSTANCE.closeAllStores();
        // Cleared after the caches, so the next tick redraws every nearby chunk onto images read
        // afresh.
        mapped.clear();
    }

    /** Draws a chunk's top blocks into the region image of the map type; the region set is added to touched. */
    static void renderChunk(ChunkMD chunkMD, File worldDir, MapType mapType, Set<RegionImageSet> touched) {
        class_1923 pos = chunkMD.getCoord();
        // For example, chunk (-1, 40) falls in region (-1, 1).
        RegionCoord rc = RegionCoord.fromChunkPos(worldDir, pos.field_9181, pos.field_9180, mapType.dimension);
        RegionImageSet set;
        try {
            // The cache builds a new set for a region it does not hold, and a failure in that
            // build is rethrown unchecked.
            set = DataCache.INSTANCE.getRegionImageSets().get(RegionImageSet.Key.from(rc), () -> new RegionImageSet(rc));
        } catch (ExecutionException e) {
            throw new IllegalStateException(e);
        }
        var holder = set.getHolder(mapType);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                BlockMD top = chunkMD.getTopBlockMD(x, z);
                if (top != null) {
                    // Uses world block coordinates: chunk x 3 with column 5 gives block 53. A
                    // column with no top block leaves its pixel unchanged.
                    holder.setBlockColor((pos.field_9181 << 4) + x, (pos.field_9180 << 4) + z, top.getColor());
                }
            }
        }
        // Being a set, it lets a region touched by several chunks be written once.
        touched.add(set);
    }

    public static class Manager implements ITaskManager {
        private boolean enabled;
        /**
         * The world folder and dimension the chunk cache is open for; both are null after
         * disableTask, which makes the next tick reopen it.
         */
        private File worldDir;
        private class_5321<class_1937> dimension;

        @Override
        public boolean enableTask(class_310 mc, Object params) {
            // params is not read, and enabling always succeeds.
            enabled = true;
            return true;
        }

        @Override
        public boolean isEnabled(class_310 mc) {
            return enabled;
        }

        @Override
        public void disableTask(class_310 mc) {
            enabled = false;
            worldDir = null;
            dimension = null;
            JMChunkCache.INSTANCE.close();
        }

        @Override
        public void tick(class_310 mc, JourneymapClient jm) {
            class_1937 level = mc.field_1687;
            // Nothing is mapped until both a player and a level exist.
            if (mc.field_1724 == null || level == null) {
                return;
            }
            File dir = FileHandler.getJMWorldDir(mc);
            // The dimension is compared by reference. A change of world or dimension reopens the
            // chunk cache for it and forgets the mapped chunks, so the new place is mapped from
            // scratch.
            if (!dir.equals(worldDir) || level.method_27983() != dimension) {
                worldDir = dir;
                dimension = level.method_27983();
                JMChunkCache.INSTANCE.open(RegionImageHandler.getChunkCacheDir(dir, dimension).toPath());
                mapped.clear();
            }
            Set<class_1923> dirty = ChunkMonitorHandler.getInstance().getDirtyChunks();
            // Holding the set's lock across both steps keeps a chunk added by a locked writer from
            // being cleared before it is read.
            synchronized (dirty) {
                // A dirty chunk is mapped again on this tick if within range; otherwise it is
                // mapped when the player comes near.
                dirty.forEach(p -> mapped.remove(p.method_8324()));
                dirty.clear();
            }
            MapType mapType = MapType.day(dimension);
            class_1923 center = mc.field_1724.method_31476();
            Set<RegionImageSet> touched = new HashSet<>();
            for (int cx = center.field_9181 - RADIUS; cx <= center.field_9181 + RADIUS; cx++) {
                for (int cz = center.field_9180 - RADIUS; cz <= center.field_9180 + RADIUS; cz++) {
                    // add returns false for a chunk already mapped, so it is skipped.
                    if (mapped.add(class_1923.method_8331(cx, cz))) {
                        JMChunkSnapshot snapshot = JMChunkSnapshot.of(level.method_8497(cx, cz));
                        JMChunkCache.INSTANCE.put(snapshot, level.method_30349());
                        ChunkMD chunkMD = new ChunkMD(snapshot);
                        DataCache.INSTANCE.addChunkMD(chunkMD);
                        renderChunk(chunkMD, dir, mapType, touched);
                    }
                }
            }
            // Written after the loop, so each region changed this tick is written once.
            touched.forEach(RegionImageSet::writeToDisk);
        }
    }
}
