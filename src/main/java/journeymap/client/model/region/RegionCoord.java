/*
 * Identifies one map region by world folder, dimension and region x/z. Chunk coordinates become
 * region coordinates by an arithmetic shift right of 5, which divides by 32 and rounds toward
 * negative infinity. A block x becomes a pixel column by masking with 511. Equality and hashing
 * cover all four fields, so instances work as map and cache keys.
 */
package journeymap.client.model.region;

import java.io.File;
import java.util.Objects;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

/**
 * A region of a world's map: 32x32 chunks, 512x512 blocks, one pixel a block column.
 */
public class RegionCoord {
    public static final int SIZE = 32;
    /**
     * 32 chunks of 16 blocks gives 512, a power of two, which the mask in pixel depends on.
     */
    public static final int BLOCKS = SIZE * 16;

    public final File worldDir;
    public final class_5321<class_1937> dimension;
    public final int regionX;
    public final int regionZ;

    private RegionCoord(File worldDir, int regionX, int regionZ, class_5321<class_1937> dimension) {
        this.worldDir = worldDir;
        this.regionX = regionX;
        this.regionZ = regionZ;
        this.dimension = dimension;
    }

    public static RegionCoord fromRegionPos(File worldDir, int regionX, int regionZ, class_5321<class_1937> dimension) {
        return new RegionCoord(worldDir, regionX, regionZ, dimension);
    }

    public static RegionCoord fromChunkPos(File worldDir, int chunkX, int chunkZ, class_5321<class_1937> dimension) {
        // The shift floors for negative values too: chunk -1 gives region -1, chunk 33 gives
        // region 1.
        return new RegionCoord(worldDir, chunkX >> 5, chunkZ >> 5, dimension);
    }

    /** Pixel column of a block x inside this region's image. */
    public static int pixel(int block) {
        // Masking also wraps negative blocks into range: block -1 gives 511, and block 513 gives
        // 1.
        return block & (BLOCKS - 1);
    }

    @Override
    public boolean equals(Object o) {
        // The dimension is compared by reference and the world folder by Objects.equals.
        return o instanceof RegionCoord rc && regionX == rc.regionX && regionZ == rc.regionZ && dimension == rc.dimension && Objects.equals(worldDir, rc.worldDir);
    }

    @Override
    public int hashCode() {
        return Objects.hash(worldDir, dimension, regionX, regionZ);
    }

    @Override
    public String toString() {
        return "RegionCoord[" + regionX + "," + regionZ + " " + dimension.method_29177() + "]";
    }
}
