// Stand-in for the mod's API (journeymap.api.v2): a ring of points, each a packed block position.
package journeymap.api.v2.server.overlay;

import java.util.List;

public record OverlayPoints(List<Long> points) {
}
