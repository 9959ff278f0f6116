package journeymap.client.ui.minimap;

import journeymap.client.model.map.MapState;
import journeymap.client.model.map.MapType;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.render.map.MapRenderer;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * The minimap: a square in the top right corner of the HUD showing the region images around the
 * player, one pixel a block, with the waypoints of the dimension on it.
 */
public class MiniMap {
    /**
     * SIZE is both the side of the square in pixels and its span in blocks, since one pixel is one
     * block; half of it (64) is where the player falls.
     */
    public static final int SIZE = 128;
    /**
     * Gap between the minimap's edge and the HUD's top and right edges.
     */
    public static final int MARGIN = 4;
    private static final MapState state = new MapState();
    private final MapRenderer mapRenderer = new MapRenderer();
    private int frames;

    public static MapState state() {
        return state;
    }

    public void reset() {
        state.requireRefresh();
        mapRenderer.reset();
    }

    /**
     * Left edge of the minimap on a HUD this wide; the top edge is MARGIN.
     */
    public static int left(int guiWidth) {
        // For example, a HUD 480 wide gives 480 - 128 - 4 = 348, so the square's right edge sits
        // MARGIN in from the side.
        return guiWidth - SIZE - MARGIN;
    }

    public void drawMap(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn, not even the border, while either of these is null.
        if (mc.field_1724 == null || mc.field_1687 == null) {
            return;
        }
        // A change of dimension since the state was filled marks it for refresh.
        if (state.getDimension() != mc.field_1687.method_27983()) {
            state.requireRefresh();
        }
        int left = left(graphics.method_51421());
        int top = MARGIN;
        class_2338 pos = mc.field_1724.method_24515();
        // Block column at the square's left edge: a player at x = 100 gives minX 36, showing
        // columns 36 to 163 with the player on pixel 64.
        int minX = pos.method_10263() - SIZE / 2;
        int minZ = pos.method_10260() - SIZE / 2;
        MapType mapType = state.getMapType();

        // Border one pixel outside the square on every side, so 130 pixels across for SIZE 128.
        DrawUtil.drawRectangle(graphics, left - 1, top - 1, SIZE + 2, SIZE + 2, 0x000000, 1f);
        // the regions around the player, asked for again now and then, as mapping changes them
        if (++frames % 20 == 0) {
            // Only every 20th frame; once frames wraps past the int maximum the gap at the wrap is
            // irregular for one round.
            mapRenderer.refresh();
        }
        graphics.method_44379(left, top, left + SIZE, top + SIZE);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(left, top, 0);
        mapRenderer.render(graphics, state, pos.method_10263(), pos.method_10260(), 1, SIZE, SIZE);
        graphics.method_51448().method_22909();
        graphics.method_44380();

        String dimension = mapType.dimension.method_29177().toString();
        // Waypoints must be enabled, shown on maps and list this dimension's id, and lie in the
        // half-open range minX to minX + SIZE, exactly SIZE columns and rows.
        WaypointStore.getInstance().getAll().stream()
                .filter(wp -> wp.isEnabled() && wp.getSettings().isShowOnMap() && wp.getDimensions().contains(dimension))
                .filter(wp -> wp.getX() >= minX && wp.getX() < minX + SIZE && wp.getZ() >= minZ && wp.getZ() < minZ + SIZE)
                .forEach(wp -> {
                    // For example, a waypoint at x = 150 with minX 36 and left 348 lands at pixel
                    // 462.
                    int x = left + wp.getX() - minX;
                    int y = top + wp.getZ() - minZ;
                    // A waypoint without a colour draws white.
                    int color = wp.getColor() == null ? 0xFFFFFF : wp.getColor();
                    // A 3 by 3 marker centred on the waypoint's pixel; one on the square's edge
                    // covers a pixel of the border.
                    DrawUtil.drawRectangle(graphics, x - 1, y - 1, 3, 3, color, 1f);
                    DrawUtil.drawLabel(graphics, wp.getName(), x, y - 2, DrawUtil.HAlign.Center, DrawUtil.VAlign.Above, 0x000000, 0.5f, color, 1f, 0.5, false);
                });
        // The player's marker at the centre, drawn last so it stays above waypoint markers.
        DrawUtil.drawRectangle(graphics, left + SIZE / 2 - 1, top + SIZE / 2 - 1, 3, 3, 0xFFFFFF, 1f);
    }
}
