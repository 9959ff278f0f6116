/*
 * Finds the waypoints to show on the map and draws them in screen space. The static selected field
 * is shared state: select, which Fullscreen calls on each mouse move, rewrites it, render draws
 * that waypoint larger, and the map's right click reads it to choose the menu.
 */
package journeymap.client.ui.fullscreen.layer;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_332;

/**
 * The waypoints of the map's dimension shown on the map: a marker and the name of each, and the one
 * under the mouse selected.
 */
public class WaypointLayer {
    /**
     * The distance is in screen pixels, so it covers fewer blocks as the zoom grows.
     */
    private static final int PICK_DISTANCE = 6;

    /** The waypoint under the mouse, or null. */
    public static ClientWaypointImpl selected;

    public static List<ClientWaypointImpl> waypoints(Fullscreen map) {
        String dimension = map.getDimension().method_29177().toString();
        List<ClientWaypointImpl> shown = new ArrayList<>();
        for (ClientWaypointImpl waypoint : WaypointStore.getInstance().getAll()) {
            // A waypoint is shown only if it is enabled, set to show on the map, and lists this
            // dimension's id among its dimensions.
            if (waypoint.isEnabled() && waypoint.getSettings().isShowOnMap() && waypoint.getDimensions().contains(dimension)) {
                shown.add(waypoint);
            }
        }
        return shown;
    }

    /** Selects the waypoint nearest the mouse within a few pixels, or none. */
    public static void select(Fullscreen map, double mouseX, double mouseY) {
        selected = null;
        // Starts at the limit, so a waypoint farther than 6 pixels is never picked; with <=, a tie
        // goes to the later waypoint in the list.
        double best = PICK_DISTANCE;
        for (ClientWaypointImpl waypoint : waypoints(map)) {
            // Distance is measured to the middle of the waypoint's block on screen.
            double d = Math.hypot(map.screenX(waypoint.getX() + 0.5) - mouseX, map.screenY(waypoint.getZ() + 0.5) - mouseY);
            if (d <= best) {
                best = d;
                selected = waypoint;
            }
        }
    }

    public static void render(class_332 graphics, Fullscreen map) {
        for (ClientWaypointImpl waypoint : waypoints(map)) {
            double x = map.screenX(waypoint.getX() + 0.5);
            double y = map.screenY(waypoint.getZ() + 0.5);
            // Waypoints whose centre is off screen are skipped, so their labels are not drawn
            // either.
            if (x < 0 || y < 0 || x > map.field_22789 || y > map.field_22790) {
                continue;
            }
            int color = waypoint.getColor() == null ? 0xFFFFFF : waypoint.getColor();
            // The selected waypoint's square is 6 pixels instead of 4, and its label sits above
            // the square at either size.
            int size = waypoint == selected ? 6 : 4;
            DrawUtil.drawRectangle(graphics, x - size / 2.0, y - size / 2.0, size, size, color, 1f);
            DrawUtil.drawLabel(graphics, waypoint.getName(), x, y - size, DrawUtil.HAlign.Center, DrawUtil.VAlign.Above,
                    0x000000, 0.5f, color, 1f, 1, true);
        }
    }
}
