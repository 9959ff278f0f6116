package journeymap.client.render.map;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import journeymap.client.model.map.MapState;
import journeymap.client.model.map.MapType;
import journeymap.client.model.region.LodRegionCache;
import journeymap.client.model.region.RegionCoord;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.LodTexture;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Draws map regions at a zoom's LOD; it can be switched off while the map's files are being changed.
 * Region textures come from LodRegionCache on a loader thread; the renderer binds and closes them.
 */
public class MapRenderer {
    /**
     * volatile because setEnabled can be called from another thread than the one that renders.
     */
    private static volatile boolean enabled = true;
    /**
     * A single daemon thread runs loads one at a time in request order and doesn't keep the game
     * process alive on exit.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "JM-MapLoader");
        t.setDaemon(true);
        return t;
    });

    /**
     * A plain HashMap, so render, refresh and reset must all run on the same thread.
     */
    private final Map<LodRegionCache.LodKey, Tile> tiles = new HashMap<>();

    public static void setEnabled(boolean enabled) {
        MapRenderer.enabled = enabled;
    }

    /** LOD level for a scale in screen pixels per block: each halving of the scale below 1 is one level. */
    public static int lodFor(double scale) {
        int lod = 0;
        // Scale 1 gives LOD 0, 0.5 gives 1, 0.3 gives 1 (0.3 * 4 > 1) and 0.25 gives 2; the level
        // never goes past 7.
        while (lod < 7 && scale * (1 << (lod + 1)) <= 1) {
            lod++;
        }
        return lod;
    }

    /**
     * Draws the regions of the view centred on block centerX, centerZ over a width x height area.
     * Missing textures are asked for and drawn once loaded; with graphics null they are only asked for.
     */
    public void render(class_332 graphics, MapState state, double centerX, double centerZ, double scale, int width, int height) {
        File worldDir = state.getWorldDir();
        if (!enabled || worldDir == null) {
            return;
        }
        MapType type = state.getMapType();
        int lod = lodFor(scale);
        // floorDiv puts negative blocks in the lower region. For example, center 0, width 200 and
        // scale 0.5 span blocks -200..200, which is regions -1..0.
        int minRx = Math.floorDiv((int) Math.floor(centerX - width / 2.0 / scale), RegionCoord.BLOCKS);
        int maxRx = Math.floorDiv((int) Math.floor(centerX + width / 2.0 / scale), RegionCoord.BLOCKS);
        int minRz = Math.floorDiv((int) Math.floor(centerZ - height / 2.0 / scale), RegionCoord.BLOCKS);
        int maxRz = Math.floorDiv((int) Math.floor(centerZ + height / 2.0 / scale), RegionCoord.BLOCKS);
        Map<LodRegionCache.LodKey, Tile> shown = new HashMap<>();
        for (int rx = minRx; rx <= maxRx; rx++) {
            for (int rz = minRz; rz <= maxRz; rz++) {
                LodRegionCache.LodKey key = new LodRegionCache.LodKey(RegionCoord.fromRegionPos(worldDir, rx, rz, type.dimension), type, lod);
                // Tiles still in view are taken out of tiles, so reset() below closes only those
                // that left the view.
                Tile tile = tiles.remove(key);
                if (tile == null) {
                    tile = new Tile(key);
                    tile.load();
                }
                shown.put(key, tile);
                LodTexture texture = tile.texture;
                if (texture != null && !texture.isDefunct()) {
                    // With no graphics the tiles are still kept and loaded, but nothing is drawn.
                    if (graphics == null) {
                        continue;
                    }
                    texture.method_23207();
                    // Region 1 with center 256, width 400 and scale 0.5 gives x = 200 + (512 -
                    // 256) * 0.5 = 328.
                    double x = width / 2.0 + (rx * RegionCoord.BLOCKS - centerX) * scale;
                    double y = height / 2.0 + (rz * RegionCoord.BLOCKS - centerZ) * scale;
                    double size = RegionCoord.BLOCKS * scale;
                    // Registered each time it is drawn: a closed tile of the same region releases the id.
                    class_310.method_1551().method_1531().method_4616(tile.id, texture);
                    DrawUtil.drawTexture(graphics, tile.id, x, y, size, size);
                } else if (!tile.loading) {
                    tile.load();
                }
            }
        }
        // Closes the tiles that left the view, then puts back the ones just shown.
        reset();
        tiles.putAll(shown);
    }

    /** Asks again for the textures shown, so that a region changed since is drawn anew. */
    public void refresh() {
        // Tiles already loading or closed skip the request.
        tiles.values().forEach(Tile::load);
    }

    /** Closes every texture held. */
    public void reset() {
        for (Iterator<Tile> it = tiles.values().iterator(); it.hasNext(); ) {
            it.next().close();
            it.remove();
        }
    }

    private static final class Tile {
        final LodRegionCache.LodKey key;
        final class_2960 id;
        /**
         * Written on the loader thread and read on the render thread.
         */
        volatile LodTexture texture;
        volatile boolean loading;
        volatile boolean closed;

        Tile(LodRegionCache.LodKey key) {
            this.key = key;
            this.id = JMResourceLocation.fromNamespaceAndPath("journeymap", "region/" + key.mapType().name + "/"
                    + key.coord().dimension.method_29177().method_12832() + "/" + key.coord().regionX + "." + key.coord().regionZ + "/lod" + key.lodLevel());
        }

        void load() {
            // At most one load per tile is in flight; a closed tile never loads again.
            if (loading || closed) {
                return;
            }
            loading = true;
            LOADER.execute(() -> {
                LodTexture loaded = LodRegionCache.INSTANCE.get(key.coord(), key.mapType(), key.lodLevel());
                LodTexture old = texture;
                texture = loaded;
                loading = false;
                // The replaced texture is closed, but the cache entry is left alone.
                if (old != loaded) {
                    discard(old, false);
                }
                // close() skips the discard while a load runs, so a tile closed meanwhile discards
                // the new texture here.
                if (closed) {
                    discard(loaded, true);
                }
            });
        }

        void close() {
            closed = true;
            // While a load is pending, the loader thread does the discard once it sets the
            // texture.
            if (!loading) {
                discard(texture, true);
            }
        }

        /** Closes a texture no longer drawn on the game thread; one still cached is dropped from the cache. */
        private void discard(LodTexture t, boolean cached) {
            if (t != null) {
                // The cache entry is dropped before the texture is closed, and the id is released
                // from the texture manager.
                class_310.method_1551().execute(() -> {
                    if (cached) {
                        LodRegionCache.INSTANCE.invalidate(key.coord(), key.mapType(), key.lodLevel());
                        class_310.method_1551().method_1531().method_4615(id);
                    }
                    t.close();
                });
            }
        }
    }
}
