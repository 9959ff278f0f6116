package journeymap.client.texture;

import net.minecraft.class_1011;

/**
 * Builds the LOD pyramid of a region image: level 0 is the image itself, each next level half as
 * wide and high, each pixel the average of the 2x2 pixels beneath it, their colour weighted by
 * their alpha.
 */
public class RegionLodGenerator {
    public static class_1011[] generate(class_1011 source, int maxLod) {
        class_1011[] levels = new class_1011[maxLod + 1];
        // Level 0 is the source itself, not a copy.
        levels[0] = source;
        for (int lod = 1; lod <= maxLod; lod++) {
            class_1011 prev = levels[lod - 1];
            // Odd sizes drop the last row or column (5 gives 2), and no level goes below 1.
            int w = Math.max(1, prev.method_4307() / 2);
            int h = Math.max(1, prev.method_4323() / 2);
            class_1011 next = new class_1011(w, h, false);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    next.method_4305(x, y, average(prev, x * 2, y * 2));
                }
            }
            levels[lod] = next;
        }
        return levels;
    }

    private static int average(class_1011 img, int x, int y) {
        int[] sum = new int[4];
        // Clamping lets a 1-pixel-wide or 1-pixel-high level read the same pixel twice.
        int x1 = Math.min(x + 1, img.method_4307() - 1);
        int y1 = Math.min(y + 1, img.method_4323() - 1);
        for (int p : new int[]{img.method_4315(x, y), img.method_4315(x1, y), img.method_4315(x, y1), img.method_4315(x1, y1)}) {
            for (int c = 0; c < 3; c++) {
                // Each colour is weighted by its pixel's alpha, so clear pixels add no colour.
                sum[c] += ((p >>> (c * 8)) & 0xFF) * (p >>> 24);
            }
            sum[3] += p >>> 24;
        }
        // Alpha is the plain mean of four pixels, while colour is divided by the alpha sum. One
        // opaque pixel with a channel of 255 among three clear pixels gives alpha 63 and that
        // channel 255.
        int out = (sum[3] / 4) << 24;
        for (int c = 0; c < 3; c++) {
            out |= (sum[3] == 0 ? 0 : sum[c] / sum[3]) << (c * 8);
        }
        return out;
    }
}
