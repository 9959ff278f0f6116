/*
 * Main-thread task that deletes Zoom LOD chain files from disk and makes the map views rebuild.
 * queue hands a new task to the client's main-thread queue. perform then picks a target directory
 * from the fullscreen map state, clears the in-memory LOD cache, closes the chain stores, deletes
 * matching files recursively, reports the result in chat and resets the renderers. Map rendering
 * is disabled for the whole run and re-enabled in the finally block, even when an error is caught.
 */
package journeymap.client.task.main;

import java.io.File;

import journeymap.client.JourneymapClient;
import journeymap.client.io.FileHandler;
import journeymap.client.io.RegionImageHandler;
import journeymap.client.log.ChatLog;
import journeymap.client.model.map.MapState;
import journeymap.client.model.map.MapType;
import journeymap.client.model.region.LodChainRegistry;
import journeymap.client.model.region.LodRegionCache;
import journeymap.client.model.region.RegionCoord;
import journeymap.client.render.map.MapRenderer;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.common.Journeymap;

import net.minecraft.class_310;

import org.apache.logging.log4j.Logger;

/**
 * Deletes all on-disk Zoom LOD chain files (lod1.jmd … lod7.jmd / lod1.jmm … lod7.jmm)
 * for the current world.
 *
 * - allDims = true  → delete for ALL dimensions in this world
 * - allDims = false → delete only for the CURRENT dimension
 */
public class InvalidateLodsTask implements IMainThreadTask {

    private static final String NAME = "Tick." + InvalidateLodsTask.class.getSimpleName();
    private static final Logger LOGGER = Journeymap.getLogger();

    private final boolean allDims;

    private InvalidateLodsTask(boolean allDims) {
        this.allDims = allDims;
    }

    public static void queue(boolean allDims) {
        JourneymapClient.getInstance().queueMainThreadTask(new InvalidateLodsTask(allDims));
    }

    @Override
    public final IMainThreadTask perform(class_310 mc, JourneymapClient jm) {
        try {
            MapRenderer.setEnabled(false);
            MapState state = Fullscreen.state();

            File targetDir;
            if (allDims) {
                targetDir = state.getWorldDir();
            } else {
                // For the current dimension only, a region coordinate at 0,0 is built just to
                // resolve the day-map image directory; its parent is taken as that dimension's
                // directory.
                RegionCoord fakeRc = RegionCoord.fromRegionPos(state.getWorldDir(), 0, 0, state.getDimension());
                targetDir = RegionImageHandler.getImageDir(fakeRc, MapType.day(state.getDimension())).getParentFile();
            }

            // Evict all LOD caches for the world
            LodRegionCache.INSTANCE.clear();
            // Stores are closed before any file below is deleted.
            LodChainRegistry.INSTANCE.closeAllStores();

            // A missing directory or one that cannot be listed (listFiles returning null) counts as
            // failure.
            boolean ok = targetDir != null && targetDir.exists() && deleteLodFiles(targetDir);
            if (ok) {
                ChatLog.announceI18N("jm.common.invalidatelods_status_done");
            } else {
                ChatLog.announceI18N("jm.common.invalidatelods_status_error");
            }

            // Only a Fullscreen held in mc.field_1755 gets its renderer reset; the minimap and map
            // state are refreshed either way.
            if (mc.field_1755 instanceof Fullscreen fullscreen) {
                fullscreen.resetMapRenderer();
            }
            UIManager.INSTANCE.getMiniMap().reset();
            state.requireRefresh();
        } catch (Throwable t) {
            LOGGER.error("Error invalidating Zoom LODs: ", t);
            return null;
        } finally {
            MapRenderer.setEnabled(true);
        }
        return null;
    }

    /**
     * Returns false if any directory at any depth cannot be listed or any matching file survives
     * deletion. Since matches needs the whole name, lod3.jmm is deleted but lod8.jmd or
     * lod1.jmd.bak stay.
     */
    private static boolean deleteLodFiles(File dir) {
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children == null) return false;
        for (File child : children) {
            if (child.isDirectory()) {
                // The recursive call comes first, so an earlier failure does not stop later
                // subdirectories from being processed.
                ok = deleteLodFiles(child) && ok;
            } else if (child.getName().matches("lod[1-7]\\.(jmd|jmm)")) {
                FileHandler.delete(child);
                // Success is judged by whether the file still exists, not by anything
                // FileHandler.delete returns.
                if (child.exists()) {
                    LOGGER.warn("Could not delete LOD chain file {}", child);
                    ok = false;
                }
            }
        }
        return ok;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
