/*
 * Keeps one region's images, one ImageHolder per map type, each created the first time it is asked
 * for. writeToDisk writes every holder. close writes and frees each holder, then empties the set.
 */
package journeymap.client.model.region;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.client.model.map.MapType;

/**
 * The images of one region, one per map type.
 */
public class RegionImageSet {
    private final RegionCoord rc;
    private final Map<MapType, ImageHolder> holders = new ConcurrentHashMap<>();

    public RegionImageSet(RegionCoord rc) {
        this.rc = rc;
    }

    public record Key(RegionCoord rc) {
        public static Key from(RegionCoord rc) {
            return new Key(rc);
        }
    }

    /**
     * Returns null when no holder was made for this type; unlike getHolder, it creates nothing.
     */
    public ImageHolder getExistingHolder(MapType mapType) {
        return holders.get(mapType);
    }

    public ImageHolder getHolder(MapType mapType) {
        // computeIfAbsent on the concurrent map yields one holder per type, even when callers
        // race.
        return holders.computeIfAbsent(mapType, t -> new ImageHolder(rc, t));
    }

    public void writeToDisk() {
        holders.values().forEach(ImageHolder::writeToDisk);
    }

    /** Writes what changed, then frees the images. */
    public void close() {
        holders.values().forEach(h -> {
            h.writeToDisk();
            h.close();
        });
        // Once cleared, a later getHolder builds fresh holders.
        holders.clear();
    }
}
