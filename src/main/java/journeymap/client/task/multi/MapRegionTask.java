/*
 * Runs automapping as a one-region-per-tick queue. enableTask reads the current dimension's
 * chunk-cache directory and turns each file name matching CACHE_FILE into a [regionX, regionZ]
 * pair. Each tick polls one pair, renders every cached chunk of that region through
 * MapPlayerTask.renderChunk, writes the touched region images once and reports progress in chat. A
 * non-null mapType is the running flag read by isEnabled. The final tick and disableTask both null
 * it, so TaskController stops ticking this manager.
 */
package journeymap.client.task.multi;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import journeymap.client.JourneymapClient;
import journeymap.client.io.FileHandler;
import journeymap.client.io.RegionImageHandler;
import journeymap.client.log.ChatLog;
import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.model.map.MapType;
import journeymap.client.model.region.RegionCoord;
import journeymap.client.model.region.RegionImageSet;
import journeymap.common.chunk.JMChunkCache;
import journeymap.common.chunk.JMChunkSnapshot;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_310;

/**
 * Automapping: maps every chunk the chunk cache keeps for the dimension, one region a tick.
 */
public class MapRegionTask {
    /**
     * Captures the signed region x and z from names such as c.-1.3.jmc.
     */
    private static final Pattern CACHE_FILE = Pattern.compile("c\\.(-?\\d+)\\.(-?\\d+)\\.jmc");

    /**
     * Used only when its dimension matches the player's level; otherwise the day map of that
     * level's dimension is used.
     */
    public static MapType MAP_TYPE;

    public static class Manager implements ITaskManager {
        /**
         * Filled by enableTask and drained one pair per tick.
         */
        private final Deque<int[]> regions = new ArrayDeque<>();
        /**
         * The queue size at start; total minus what remains is the number of regions processed.
         */
        private int total;
        private int chunks;
        private MapType mapType;
        private File worldDir;

        @Override
        public boolean enableTask(class_310 mc, Object params) {
            class_1937 level = mc.field_1687;
            if (level == null || mc.field_1724 == null) {
                return false;
            }
            worldDir = FileHandler.getJMWorldDir(mc);
            mapType = MAP_TYPE != null && MAP_TYPE.dimension == level.method_27983() ? MAP_TYPE : MapType.day(level.method_27983());
            JMChunkCache.INSTANCE.flush();
            regions.clear();
            File[] files = RegionImageHandler.getChunkCacheDir(worldDir, level.method_27983()).listFiles();
            // listFiles gives null when the directory is missing or unreadable. The queue then
            // stays empty and total is 0, so the first tick polls null and announces done at once.
            if (files != null) {
                for (File f : files) {
                    Matcher m = CACHE_FILE.matcher(f.getName());
                    if (m.matches()) {
                        regions.add(new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
                    }
                }
            }
            total = regions.size();
            chunks = 0;
            ChatLog.announceI18N("jm.common.automap_status_start", total);
            return true;
        }

        @Override
        public boolean isEnabled(class_310 mc) {
            return mapType != null;
        }

        @Override
        public void disableTask(class_310 mc) {
            // The stop message is only sent when regions remain, that is when a run is cut short.
            if (mapType != null && !regions.isEmpty()) {
                ChatLog.announceI18N("jm.common.automap_status_stopped");
            }
            mapType = null;
            regions.clear();
        }

        @Override
        public void tick(class_310 mc, JourneymapClient jm) {
            class_1937 level = mc.field_1687;
            int[] region = regions.poll();
            // If the level is gone or its dimension changed, the polled region is dropped and the
            // run ends with the done message.
            if (region != null && level != null && level.method_27983() == mapType.dimension) {
                Set<RegionImageSet> touched = new HashSet<>();
                for (int x = 0; x < RegionCoord.SIZE; x++) {
                    for (int z = 0; z < RegionCoord.SIZE; z++) {
                        // Region to chunk coordinates: region x shifted left by 5 plus the offset.
                        // For example, region -1 with x 3 gives -32 + 3 = -29.
                        JMChunkSnapshot snapshot = JMChunkCache.INSTANCE.get(new class_1923((region[0] << 5) + x, (region[1] << 5) + z), level);
                        // Chunks the cache does not hold return null; they are skipped and not
                        // counted.
                        if (snapshot != null) {
                            MapPlayerTask.renderChunk(new ChunkMD(snapshot), worldDir, mapType, touched);
                            chunks++;
                        }
                    }
                }
                // Each changed region image set is written once, after the whole region is
                // rendered, not once per chunk.
                touched.forEach(RegionImageSet::writeToDisk);
                // With total 10 and 7 regions left, this reports 3 of 10.
                ChatLog.announceI18N("jm.common.automap_status_region", total - regions.size(), total, region[0], region[1]);
                // Returning keeps the task running; after the last region it falls through to the
                // done message.
                if (!regions.isEmpty()) {
                    return;
                }
            }
            // Also reached when the poll gives null or the dimension changed.
            ChatLog.announceI18N("jm.common.automap_status_done", total - regions.size(), chunks);
            mapType = null;
            regions.clear();
        }
    }
}
