// Stand-in for the mod's API (journeymap.api.v2): a server overlay of polygons in one dimension.
package journeymap.api.v2.server.overlay;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

public record ServerPolygon(String overlayId, class_5321<class_1937> dimension, List<OverlayPolygon> polygons,
                            OverlayShapeProps props) {
}
