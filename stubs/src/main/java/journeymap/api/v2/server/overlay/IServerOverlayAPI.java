// Stand-in for the mod's API (journeymap.api.v2): overlays a server plugin sends to one player's map.
package journeymap.api.v2.server.overlay;

import net.minecraft.class_3222;

public interface IServerOverlayAPI {
    void show(class_3222 player, String modId, ServerPolygon... polygons);

    void remove(class_3222 player, String modId, String overlayId);

    void clearAll(class_3222 player, String modId);
}
