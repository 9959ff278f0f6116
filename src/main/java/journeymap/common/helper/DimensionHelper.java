package journeymap.common.helper;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Dimension keys of levels and entities.
 */
public class DimensionHelper {
    public static class_5321<class_1937> getDimension(class_1297 entity) {
        return entity.method_37908().method_27983();
    }

    /** The level key of a dimension id such as "minecraft:the_nether". */
    public static class_5321<class_1937> getWorldKeyForName(String dimId) {
        // An id without a namespace resolves under "minecraft".
        return class_5321.method_29179(class_7924.field_41223, new class_2960(dimId));
    }

    /** The dimension id of a level key, such as "minecraft:the_nether". */
    public static String getDimKeyName(class_5321<class_1937> key) {
        // The inverse of getWorldKeyForName for namespaced ids. A bare "the_nether" comes back as
        // "minecraft:the_nether".
        return key.method_29177().toString();
    }
}
