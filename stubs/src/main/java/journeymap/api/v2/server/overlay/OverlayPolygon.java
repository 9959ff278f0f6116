// Stand-in for the mod's API (journeymap.api.v2): an outer ring with optional holes (null when none).
package journeymap.api.v2.server.overlay;

import java.util.List;

public record OverlayPolygon(OverlayPoints outer, List<OverlayPoints> holes) {
}
