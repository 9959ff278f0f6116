package journeymap.common.helper;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_5321;

/**
 * Dimension keys of levels and entities.
 */
public class DimensionHelper {
    public static class_5321<class_1937> getDimension(class_1297 entity) {
        return entity.method_37908().method_27983();
    }
}
