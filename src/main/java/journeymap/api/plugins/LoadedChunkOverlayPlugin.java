package journeymap.api.plugins;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import journeymap.api.services.Services;
import journeymap.api.v2.common.Context;
import journeymap.api.v2.common.JourneyMapPlugin;
import journeymap.api.v2.server.IServerAPI;
import journeymap.api.v2.server.IServerPlugin;
import journeymap.api.v2.server.overlay.IServerOverlayAPI;
import journeymap.api.v2.server.overlay.OverlayPoints;
import journeymap.api.v2.server.overlay.OverlayPolygon;
import journeymap.api.v2.server.overlay.OverlayShapeProps;
import journeymap.api.v2.server.overlay.ServerPolygon;
import journeymap.common.Journeymap;
import journeymap.common.mixin.server.ChunkMapAccessor;
import journeymap.common.mixin.server.ServerChunkCacheAccessor;
import journeymap.common.nbt.PlayerData;
import journeymap.common.nbt.model.PlayerDTO;
import journeymap.common.util.LoadedChunksToPoints;

import net.minecraft.class_1937;
import net.minecraft.class_3193;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3898;
import net.minecraft.class_5321;

/**
 * Server-side plugin that shows up to four loaded-chunk overlays to operators, with each one's visibility
 * controlled by that operator's own view toggle in {@link PlayerDTO}.
 * 
 * 
 * Overlays:
 * - `loaded-chunk-full`
 * - `loaded-chunk-entity`
 * - `loaded-chunk-block`
 * - `loaded-chunk-inaccessible`
 * 
 * 
 * Each tick the chunk polygons are computed once via {@link LoadedChunksToPoints} and shown to every operator
 * in that dimension under the `journeymap_chunk_overlay` mod id.
 */
@JourneyMapPlugin(apiVersion = "2.0.0")
public class LoadedChunkOverlayPlugin implements IServerPlugin {

    /** Mod id under which the overlays are shown. */
    public static final String CHUNK_OVERLAY_MOD_ID = "journeymap_chunk_overlay";

    /** Full-tier sub-overlay id. */
    private static final String OVERLAY_ID_FULL = "loaded-chunk-full";
    /** Entity-tier sub-overlay id. */
    private static final String OVERLAY_ID_ENTITY = "loaded-chunk-entity";
    /** Block-tier sub-overlay id. */
    private static final String OVERLAY_ID_BLOCK = "loaded-chunk-block";
    /** Inaccessible-tier sub-overlay id. */
    private static final String OVERLAY_ID_INACCESSIBLE = "loaded-chunk-inaccessible";

    /** Instance captured when the plugin is initialized. */
    private static LoadedChunkOverlayPlugin instance;

    /** Returns the live plugin instance, or {@code null} if the plugin has not been initialized yet. */
    public static LoadedChunkOverlayPlugin getInstance() {
        return instance;
    }


    private IServerOverlayAPI overlayApi;

    @Override
    public void initialize(IServerAPI api) {
        instance = this;
        this.overlayApi = api.getOverlayApi();
    }

    public String getModId() {
        return CHUNK_OVERLAY_MOD_ID;
    }

    public void onTick(class_1937 level) {
        // Runs only once initialize has supplied the overlay API, and only for server-side levels,
        // since the chunk map is read through the server chunk cache.
        if (overlayApi == null || !(level instanceof class_3218 serverLevel)) {
            return;
        }
        // Compute the four polygon sets once per tick — same data ships to every OP, only the per-player visibility
        // toggles decide which sets get wired into each packet.
        final class_3898 chunkMap = ((ServerChunkCacheAccessor) serverLevel.method_14178()).getChunkMap();
        // Chunks are read through accessor mixins because the chunk map does not expose its
        // loaded-chunk list.
        final Iterable<class_3193> chunks = ((ChunkMapAccessor) chunkMap).invokeGetChunks();
        final var chunkData = LoadedChunksToPoints.recalculateChunks(chunks);
        final class_5321<class_1937> dim = serverLevel.method_27983();

        // Every online player is scanned, so the chunk work above is shared and only the filtering
        // and packet building run per player.
        for (final class_3222 player : serverLevel.method_8503().method_3760().method_14571()) {
            if (!Services.COMMON_SERVICE.isOp(player) || !player.method_37908().method_27983().equals(dim)) {
                //only operators and only for the world the player is in
                continue;
            }

            // A player with no stored data is skipped rather than given defaults, so no overlay is
            // sent until the record exists.
            final PlayerDTO pData = PlayerData.getPlayerData().getNullable(player.method_5667());
            if (pData == null) {
                continue;
            }

            // One failing player is logged and skipped so the remaining operators in this
            // dimension still get their overlays this tick.
            try {
                // Single-shot push of all four sub-overlays; each carries its own per-tier toggle. A null polygon
                // list means the OP toggled this tier off — an empty overlay is pushed for that overlayId.
                overlayApi.show(player, CHUNK_OVERLAY_MOD_ID, //
                        build(OVERLAY_ID_FULL, dim, pData.viewChunkFull() ? chunkData.full() : null, 0x0000FF), //

                        build(OVERLAY_ID_ENTITY, dim, pData.viewChunkEntity() ? chunkData.entity() : null,
                                0xFF0000), //

                        build(OVERLAY_ID_BLOCK, dim, pData.viewChunkBlock() ? chunkData.block() : null, 0x00FF00), //

                        build(OVERLAY_ID_INACCESSIBLE, dim, pData.viewChunkInaccessible() ? chunkData.inaccessible() : null,
                                0xFFFFFF));
            } catch (Exception e) {
                // Only the message is logged, not the stack trace, because this can repeat every
                // tick for the same player.
                Journeymap.getLogger().warn("Failed to push loaded-chunk overlay to {}: {}", player.method_5477().getString(),
                        e.getMessage());
            }
        }
    }

    /**
     * Builds one sub-overlay from the given polygons (outer ring plus holes) in the tier's {@code fillColor}.
     * A {@code null} polygon list yields an overlay without polygons.
     */
    private static ServerPolygon build(String overlayId, class_5321<class_1937> dim, List<LoadedChunksToPoints.Polygon> polygons, int fillColor) {
        // An empty list is passed even when the tier is toggled off, so the client replaces any
        // earlier polygons for this overlay id with none.
        final List<OverlayPolygon> overlayPolygons = new ArrayList<>();
        if (polygons != null) {
            for (final LoadedChunksToPoints.Polygon p : polygons) {
                final OverlayPoints outer = new OverlayPoints(p.outerArea().points());
                final List<OverlayPoints> holes;
                // Holes are passed as null rather than an empty list when there are none.
                if (p.holes() == null || p.holes().isEmpty()) {
                    holes = null;
                } else {
                    holes = new ArrayList<>(p.holes().size());
                    for (final LoadedChunksToPoints.Points hole : p.holes()) {
                        holes.add(new OverlayPoints(hole.points()));
                    }
                }
                overlayPolygons.add(new OverlayPolygon(outer, holes));
            }
        }

        // Fill and stroke share the tier color. Fill opacity is 0.2 and stroke opacity is 0, so
        // only a translucent fill shows, for example 0x0000FF at 20% for the full tier.
        final OverlayShapeProps props = new OverlayShapeProps(fillColor, 0.2f, fillColor, 0f, 0f, 1000, 2, 16384,

                EnumSet.of(Context.UI.Fullscreen, Context.UI.Minimap,
                        Context.UI.Webmap),
                EnumSet.allOf(Context.MapType.class), null, null);

        // Each tier keeps a fixed overlay id, so showing it again updates that overlay in place
        // instead of adding another.
        return new ServerPolygon(overlayId, dim, overlayPolygons, props);
    }


}
