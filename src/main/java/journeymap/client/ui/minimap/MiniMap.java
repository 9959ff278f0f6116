package journeymap.client.ui.minimap;

import java.io.File;

import journeymap.client.data.DataCache;
import journeymap.client.io.RegionImageHandler;
import journeymap.client.model.map.MapState;
import journeymap.client.model.map.MapType;
import journeymap.client.model.region.ImageHolder;
import journeymap.client.model.region.RegionCoord;
import journeymap.client.model.region.RegionImageSet;
import journeymap.client.render.draw.DrawUtil;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * The minimap: a square in the top right corner of the HUD showing the region images around the
 * player, one pixel a block, with the waypoints of the dimension on it.
 */
public class MiniMap {
    public static final int SIZE = 128;
    public static final int MARGIN = 4;
    private static final MapState state = new MapState();

    public static MapState state() {
        return state;
    }

    public void reset() {
        state.requireRefresh();
    }

    /**
     * Left edge of the minimap on a HUD this wide; the top edge is MARGIN.
     */
    public static int left(int guiWidth) {
        return guiWidth - SIZE - MARGIN;
    }

    public void drawMap(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) {
            return;
        }
        if (state.getDimension() != mc.field_1687.method_27983()) {
            state.requireRefresh();
        }
        int left = left(graphics.method_51421());
        int top = MARGIN;
        class_2338 pos = mc.field_1724.method_24515();
        int minX = pos.method_10263() - SIZE / 2;
        int minZ = pos.method_10260() - SIZE / 2;
        MapType mapType = state.getMapType();
        File worldDir = state.getWorldDir();

        DrawUtil.drawRectangle(graphics, left - 1, top - 1, SIZE + 2, SIZE + 2, 0x000000, 1f);
        for (int rx = Math.floorDiv(minX, RegionCoord.BLOCKS); rx <= Math.floorDiv(minX + SIZE - 1, RegionCoord.BLOCKS); rx++) {
            for (int rz = Math.floorDiv(minZ, RegionCoord.BLOCKS); rz <= Math.floorDiv(minZ + SIZE - 1, RegionCoord.BLOCKS); rz++) {
                RegionCoord rc = RegionCoord.fromRegionPos(worldDir, rx, rz, mapType.dimension);
                if (!hasImage(rc, mapType)) {
                    continue;
                }
                // the part of the region inside the minimap
                int x0 = Math.max(minX, rx * RegionCoord.BLOCKS);
                int z0 = Math.max(minZ, rz * RegionCoord.BLOCKS);
                int x1 = Math.min(minX + SIZE, (rx + 1) * RegionCoord.BLOCKS);
                int z1 = Math.min(minZ + SIZE, (rz + 1) * RegionCoord.BLOCKS);
                graphics.method_25293(regionTexture(rc, mapType), left + x0 - minX, top + z0 - minZ, x1 - x0, z1 - z0,
                        RegionCoord.pixel(x0), RegionCoord.pixel(z0), x1 - x0, z1 - z0, RegionCoord.BLOCKS, RegionCoord.BLOCKS);
            }
        }

        String dimension = mapType.dimension.method_29177().toString();
        WaypointStore.getInstance().getAll().stream()
                .filter(wp -> wp.isEnabled() && wp.getSettings().isShowOnMap() && wp.getDimensions().contains(dimension))
                .filter(wp -> wp.getX() >= minX && wp.getX() < minX + SIZE && wp.getZ() >= minZ && wp.getZ() < minZ + SIZE)
                .forEach(wp -> {
                    int x = left + wp.getX() - minX;
                    int y = top + wp.getZ() - minZ;
                    int color = wp.getColor() == null ? 0xFFFFFF : wp.getColor();
                    DrawUtil.drawRectangle(graphics, x - 1, y - 1, 3, 3, color, 1f);
                    DrawUtil.drawLabel(graphics, wp.getName(), x, y - 2, DrawUtil.HAlign.Center, DrawUtil.VAlign.Above, 0x000000, 0.5f, color, 1f, 0.5, false);
                });
        DrawUtil.drawRectangle(graphics, left + SIZE / 2 - 1, top + SIZE / 2 - 1, 3, 3, 0xFFFFFF, 1f);
    }

    private static boolean hasImage(RegionCoord rc, MapType mapType) {
        RegionImageSet set = DataCache.INSTANCE.getRegionImageSets().getIfPresent(RegionImageSet.Key.from(rc));
        ImageHolder holder = set == null ? null : set.getExistingHolder(mapType);
        if (holder != null) {
            return !holder.blank;
        }
        return RegionImageHandler.getRegionImageFile(rc, mapType).isFile();
    }

    /**
     * The texture a region image is drawn with, named for its map type, dimension and region.
     */
    private static class_2960 regionTexture(RegionCoord rc, MapType mapType) {
        return new class_2960("journeymap", "region/" + mapType.name + "/" + rc.dimension.method_29177().method_12832() + "/" + rc.regionX + "." + rc.regionZ);
    }
}
