/*
 * Builds the paths of a world's per-dimension folders, chunk cache and region PNGs, and reads a
 * region image back. getDimensionDir is the root that every other path here builds on, so changing
 * it moves all stored files.
 */
package journeymap.client.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.annotation.Nullable;

import journeymap.client.model.map.MapType;
import journeymap.client.model.region.RegionCoord;
import journeymap.common.Journeymap;

import net.minecraft.class_1011;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

/**
 * Where region images live: {@code <world dir>/<dimension>/<map type>[/<slice>]/<x>,<z>.png}.
 */
public class RegionImageHandler {
    public static File getDimensionDir(File worldDir, class_5321<class_1937> dimension) {
        class_2960 id = dimension.method_29177();
        // Dimensions in the "minecraft" namespace use only their path. Others get their namespace
        // and '~' in front. After '/' becomes '~', "ex:sky/top" gives the single folder name
        // "ex~sky~top".
        String name = id.method_12836().equals("minecraft") ? id.method_12832() : id.method_12836() + "~" + id.method_12832();
        return new File(worldDir, name.replace('/', '~'));
    }

    /** The kept chunks of a dimension ({@code .jmc} files). */
    public static File getChunkCacheDir(File worldDir, class_5321<class_1937> dimension) {
        return new File(getDimensionDir(worldDir, dimension), "cache");
    }

    public static File getImageDir(RegionCoord rc, MapType mapType) {
        File dir = new File(getDimensionDir(rc.worldDir, rc.dimension), mapType.name.name());
        // Only underground types keep a slice, since MapType drops it for the others. Underground
        // slice 3 gives ".../underground/3"; day gives ".../day".
        return mapType.vSlice == null ? dir : new File(dir, mapType.vSlice.toString());
    }

    public static File getRegionImageFile(RegionCoord rc, MapType mapType) {
        // For example, region (-1, 2) gives "-1,2.png".
        return new File(getImageDir(rc, mapType), rc.regionX + "," + rc.regionZ + ".png");
    }

    /** The image, or null when the file is missing or unreadable. */
    @Nullable
    public static class_1011 readRegionImage(File file) {
        // A missing file returns null without logging. A failed read logs a warning and also
        // returns null.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return class_1011.method_4309(in);
        } catch (Exception e) {
            Journeymap.getLogger().warn("Can't read region image {}: {}", file, e.toString());
            return null;
        }
    }
}
