package journeymap.client.texture;

import net.minecraft.class_1011;

/**
 * Image helpers.
 */
public class ImageUtil {
    /** A transparent image. */
    public static class_1011 getNewBlankImage(int width, int height) {
        return new class_1011(width, height, true);
    }
}
