package journeymap.client.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1921;

/**
 * Render types the map draws region textures with, one per texture id.
 */
public class JMRenderTypes {
    private static final Map<Integer, class_1921> REGION_TYPES = new ConcurrentHashMap<>();

    /**
     * Drops the render type kept for the texture id; an id with no entry is ignored.
     */
    public static void clearRegionRenderTypes(int textureId) {
        REGION_TYPES.remove(textureId);
    }
}
