/*
 * Runs on the client thread from the task queue. It turns off the map renderer and mapping, and
 * clears cached LODs, LOD chain stores and chunk data before any file is deleted. It then deletes
 * either the current dimension's folder or every subfolder of the world folder except the waypoint
 * folder, and announces the result in chat. The renderer and, if it was on, mapping are restored
 * in finally, even after an error.
 */
package journeymap.client.task.main;

import java.io.File;

import journeymap.client.JourneymapClient;
import journeymap.client.data.DataCache;
import journeymap.client.io.FileHandler;
import journeymap.client.io.RegionImageHandler;
import journeymap.client.log.ChatLog;
import journeymap.client.model.map.MapState;
import journeymap.client.model.region.LodChainRegistry;
import journeymap.client.model.region.LodRegionCache;
import journeymap.client.render.map.MapRenderer;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.common.Journeymap;

import net.minecraft.class_310;

/**
 * Deletes the map data (region images, LOD chains, kept chunks) of the current dimension or of
 * every dimension of the world; the waypoints stay. Mapping starts again afterwards.
 */
public class DeleteMapTask implements IMainThreadTask {
    /**
     * True deletes every dimension; false deletes only the dimension in the map state.
     */
    private final boolean allDims;

    private DeleteMapTask(boolean allDims) {
        this.allDims = allDims;
    }

    public static void queue(boolean allDims) {
        JourneymapClient.getInstance().queueMainThreadTask(new DeleteMapTask(allDims));
    }

    @Override
    public IMainThreadTask perform(class_310 mc, JourneymapClient jm) {
        // Read before stopMapping, so finally restarts mapping only if it was running.
        boolean wasMapping = jm.isMapping();
        try {
            MapRenderer.setEnabled(false);
            jm.stopMapping(true);
            LodRegionCache.INSTANCE.clear();
            LodChainRegistry.INSTANCE.closeAllStores();
            DataCache.INSTANCE.invalidateChunkMDCache();
            MapState state = Fullscreen.state();
            File worldDir = state.getWorldDir();
            boolean ok = worldDir != null;
            if (ok && allDims) {
                File waypointDir = FileHandler.getWaypointDir(worldDir);
                File[] children = worldDir.listFiles();
                // A null listing is treated as an empty folder.
                for (File child : children == null ? new File[0] : children) {
                    if (child.isDirectory() && !child.equals(waypointDir)) {
                        // delete runs before the && so every folder is tried after a failure; ok
                        // ends false if any delete failed.
                        ok = FileHandler.delete(child) && ok;
                    }
                }
            } else if (ok) {
                File dimDir = RegionImageHandler.getDimensionDir(worldDir, state.getDimension());
                // A dimension folder that does not exist counts as success.
                ok = !dimDir.exists() || FileHandler.delete(dimDir);
            }
            ChatLog.announceI18N(ok ? "jm.common.deletemap_status_done" : "jm.common.deletemap_status_error");
            // Only an open fullscreen map has its renderer reset; the minimap is reset every time.
            if (mc.field_1755 instanceof Fullscreen fullscreen) {
                fullscreen.resetMapRenderer();
            }
            UIManager.INSTANCE.getMiniMap().reset();
            state.requireRefresh();
        } catch (Throwable t) {
            Journeymap.getLogger().error("Error deleting map: ", t);
        } finally {
            MapRenderer.setEnabled(true);
            if (wasMapping) {
                jm.startMapping();
            }
        }
        // No follow-up task.
        return null;
    }

    @Override
    public String getName() {
        return "DeleteMapTask";
    }
}
