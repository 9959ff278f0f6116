/*
 * Fills, on the map screen, the polygons kept by the packet handler for the map's dimension, with
 * each polygon's label drawn at the first point of its outer ring. Block positions are turned into
 * screen points through the map's screenX and screenY, and fill paints whole pixel rows between
 * crossings of the ring edges. Because hole rings are crossed like the outer ring, the area inside
 * a hole is left unpainted.
 */
package journeymap.client.ui.fullscreen.layer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import journeymap.api.v2.common.Context;
import journeymap.api.v2.server.overlay.OverlayPoints;
import journeymap.api.v2.server.overlay.OverlayPolygon;
import journeymap.api.v2.server.overlay.OverlayShapeProps;
import journeymap.api.v2.server.overlay.ServerPolygon;
import journeymap.client.JourneymapClient;
import journeymap.client.cartography.color.RGB;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.fullscreen.Fullscreen;

import net.minecraft.class_332;

/**
 * The polygons a server plugin sent (OverlayShowPacket): filled row by row with the even-odd rule,
 * so holes stay open, and labelled.
 */
public class OverlayLayer {
    public static void render(class_332 graphics, Fullscreen map) {
        for (Map<String, ServerPolygon> byId : JourneymapClient.getInstance().getPacketHandler().getOverlays().values()) {
            for (ServerPolygon overlay : byId.values()) {
                OverlayShapeProps props = overlay.props();
                // A null activeUIs list shows the overlay in every UI; otherwise it must name the
                // fullscreen map.
                if (overlay.dimension() != map.getDimension() || (props.activeUIs() != null && !props.activeUIs().contains(Context.UI.Fullscreen))) {
                    continue;
                }
                for (OverlayPolygon polygon : overlay.polygons()) {
                    List<double[]> rings = new ArrayList<>();
                    // The outer ring goes first, because the label uses rings.get(0).
                    rings.add(ring(map, polygon.outer()));
                    if (polygon.holes() != null) {
                        polygon.holes().forEach(hole -> rings.add(ring(map, hole)));
                    }
                    fill(graphics, rings, map.field_22790, RGB.toArgb(props.fillColor(), props.fillOpacity()));
                    if (props.label() != null) {
                        double[] outer = rings.get(0);
                        DrawUtil.drawLabel(graphics, props.label(), outer[0], outer[1], DrawUtil.HAlign.Right, DrawUtil.VAlign.Below,
                                0x000000, 0f, props.strokeColor(), 1f, 1, true);
                    }
                }
            }
        }
    }

    /** Screen points x0, y0, x1, y1, ... of a ring of packed block positions (x low, z high). */
    private static double[] ring(Fullscreen map, OverlayPoints points) {
        double[] xy = new double[points.points().size() * 2];
        for (int i = 0; i < points.points().size(); i++) {
            long p = points.points().get(i);
            // The low 32 bits give x and the high 32 bits give z: p = (5L << 32) | 3 is block x 3,
            // z 5.
            xy[i * 2] = map.screenX((int) p);
            xy[i * 2 + 1] = map.screenY((int) (p >> 32));
        }
        return xy;
    }

    static void fill(class_332 graphics, List<double[]> rings, int height, int argb) {
        // If every ring is empty, minY stays at MAX_VALUE and the row loop below never runs.
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (double[] r : rings) {
            for (int i = 1; i < r.length; i += 2) {
                minY = Math.min(minY, r[i]);
                maxY = Math.max(maxY, r[i]);
            }
        }
        // Rows are limited to the screen's height and sampled at their middles, y + 0.5, so a row
        // never lands exactly on a vertex that sits on a whole pixel.
        for (int y = (int) Math.max(0, Math.floor(minY)); y < Math.min(height, maxY); y++) {
            double row = y + 0.5;
            List<Double> xs = new ArrayList<>();
            for (double[] r : rings) {
                int n = r.length / 2;
                for (int i = 0; i < n; i++) {
                    // The modulo joins the last point back to the first, which closes the ring.
                    double x0 = r[i * 2], y0 = r[i * 2 + 1], x1 = r[(i + 1) % n * 2], y1 = r[(i + 1) % n * 2 + 1];
                    // The half-open test counts a vertex shared by two edges only once and skips
                    // horizontal edges, so every row has an even number of crossings.
                    if ((y0 <= row) != (y1 <= row)) {
                        xs.add(x0 + (row - y0) / (y1 - y0) * (x1 - x0));
                    }
                }
            }
            xs.sort(null);
            // Pairs of crossings bound painted spans: an outer ring from 10 to 30 with a hole from
            // 15 to 20 gives 10, 15, 20 and 30, which paints 10 to 15 and 20 to 30.
            for (int i = 0; i + 1 < xs.size(); i += 2) {
                int from = (int) Math.round(xs.get(i)), to = (int) Math.round(xs.get(i + 1));
                // Rounding can make a span zero wide, and such spans are skipped.
                if (to > from) {
                    graphics.method_25294(from, y, to, y + 1, argb);
                }
            }
        }
    }
}
