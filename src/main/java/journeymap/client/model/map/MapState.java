package journeymap.client.model.map;

import java.io.File;

import journeymap.client.io.FileHandler;

import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_638;

/**
 * What a map view shows: the world's map folder, the dimension and the map type. It follows the
 * level the player is in, and reads them again when a refresh is required.
 */
public class MapState {
    private File worldDir;
    private class_5321<class_1937> dimension = class_1937.field_25179;
    private MapType mapType = MapType.day(class_1937.field_25179);
    /**
     * Starts true so the first getter reads the world. It is volatile because requireRefresh may
     * be called from another thread.
     */
    private volatile boolean refreshNeeded = true;
    private class_638 level;

    private void refreshIfNeeded() {
        class_310 mc = class_310.method_1551();
        // Refreshes when asked or when the level object changes. With no level, the old values
        // stay.
        if ((refreshNeeded || mc.field_1687 != level) && mc.field_1687 != null) {
            refreshNeeded = false;
            level = mc.field_1687;
            worldDir = FileHandler.getJMWorldDir(mc);
            // Only a dimension change rebuilds the map type, keeping its name and slice; the
            // folder is read again on every refresh.
            if (mc.field_1687.method_27983() != dimension) {
                dimension = mc.field_1687.method_27983();
                mapType = MapType.from(mapType.name, mapType.vSlice, dimension);
            }
        }
    }

    public File getWorldDir() {
        refreshIfNeeded();
        return worldDir;
    }

    public class_5321<class_1937> getDimension() {
        refreshIfNeeded();
        return dimension;
    }

    public MapType getMapType() {
        refreshIfNeeded();
        return mapType;
    }

    public void requireRefresh() {
        refreshNeeded = true;
    }
}
