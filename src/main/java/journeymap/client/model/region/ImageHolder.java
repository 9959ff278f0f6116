package journeymap.client.model.region;

import java.io.File;
import java.io.IOException;

import journeymap.client.io.RegionImageHandler;
import journeymap.client.model.map.MapType;
import journeymap.common.Journeymap;

import net.minecraft.class_1011;

/**
 * The image of one region and map type, read from its file when there is one; pixels set since
 * the last write are "dirty" until written.
 */
public class ImageHolder {
    /**
     * Highest LOD level cleared after a write; levels 0 through 7 are all cleared.
     */
    static final int MAX_LOD = 7;

    final RegionCoord rc;
    final MapType mapType;
    private class_1011 image;
    private volatile boolean dirty;
    public volatile boolean blank;

    ImageHolder(RegionCoord rc, MapType mapType) {
        this.rc = rc;
        this.mapType = mapType;
        this.image = RegionImageHandler.readRegionImage(getFile());
        // Blank until a pixel is set. A missing or unreadable file starts as an empty image.
        this.blank = image == null;
        if (image == null) {
            // An empty image of region size, so setBlockColor never sees null before close().
            image = new class_1011(RegionCoord.BLOCKS, RegionCoord.BLOCKS, true);
        }
    }

    public File getFile() {
        return RegionImageHandler.getRegionImageFile(rc, mapType);
    }

    public boolean hasTexture() {
        return image != null;
    }

    public boolean isDirty() {
        return dirty;
    }

    public class_1011 getImage() {
        return image;
    }

    /** Sets the pixel of a block column (world coordinates) to an RGB colour. */
    public synchronized void setBlockColor(int blockX, int blockZ, int rgb) {
        // RGB becomes the image's ABGR order, fully opaque: 0x112233 gives 0xFF332211.
        int abgr = 0xFF000000 | (rgb & 0xFF) << 16 | (rgb & 0xFF00) | (rgb >> 16) & 0xFF;
        int x = RegionCoord.pixel(blockX);
        int z = RegionCoord.pixel(blockZ);
        // Setting an unchanged pixel leaves the holder clean, so a write happens only after a real
        // change.
        if (image.method_4315(x, z) != abgr) {
            image.method_4305(x, z, abgr);
            dirty = true;
            blank = false;
        }
    }

    /** Writes the image when changed; the region's stored LODs go, as they show the old image. */
    public synchronized void writeToDisk() {
        if (!dirty || image == null) {
            return;
        }
        try {
            image.method_4314(getFile().toPath());
            // Cleared only after the file is written, so a failed write stays dirty for the next
            // try.
            dirty = false;
            // The epoch goes up after the write, so pending LOD writes built from the old image
            // are refused.
            LodChainRegistry.INSTANCE.regionChanged(mapType, rc.regionX, rc.regionZ, RegionImageHandler.getImageDir(rc, mapType), MAX_LOD);
            for (int lod = 0; lod <= MAX_LOD; lod++) {
                LodRegionCache.INSTANCE.invalidate(rc, mapType, lod);
            }
        } catch (IOException e) {
            Journeymap.getLogger().error("Can't write region image {}: {}", getFile(), e.toString());
        }
    }

    public synchronized void close() {
        if (image != null) {
            image.close();
            image = null;
        }
    }
}
