package journeymap.client.texture;

import net.minecraft.class_1011;

/**
 * Image helpers.
 */
public class ImageUtil {
    /** A transparent image. */
    public static class_1011 getNewBlankImage(int width, int height) {
        // The true flag asks for cleared pixels, so the image starts transparent.
        return new class_1011(width, height, true);
    }

    /** The image scaled by the factor (nearest pixel, at least 1x1); the source is closed when asked. */
    public static class_1011 getScaledImage(float scale, class_1011 image, boolean closeSource) {
        int width = Math.max(1, Math.round(image.method_4307() * scale));
        int height = Math.max(1, Math.round(image.method_4323() * scale));
        // These pixels start uncleared, but the loop writes every one.
        class_1011 scaled = new class_1011(width, height, false);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Nearest source pixel, clamped to the last row and column. A 16-wide image at 0.5
                // gives 8 wide, and x 3 reads source x 6.
                scaled.method_4305(x, y, image.method_4315(Math.min(image.method_4307() - 1, (int) (x / scale)), Math.min(image.method_4323() - 1, (int) (y / scale))));
            }
        }
        if (closeSource) {
            image.close();
        }
        return scaled;
    }
}
