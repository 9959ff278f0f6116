package journeymap.client.cartography.color;

import java.util.Random;

/**
 * Colour packing helpers.
 */
public final class RGB
{
    private static final Random RANDOM = new Random();

    /**
     * An RGB colour with the alpha (0..1) put in front.
     */
    public static int toArgb(int rgb, float alpha)
    {
        // Alpha is clamped to 0..1 and rounded: 0.5 gives 128, so 0x00FF00 becomes 0x8000FF00.
        return ((int) (Math.max(0f, Math.min(1f, alpha)) * 255f + 0.5f) << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * The red, green, blue and alpha parts of an RGB colour, each 0..1 (alpha divided by 255 when above 1).
     */
    public static float[] floats(int rgb, float alpha)
    {
        // Values above 1 are taken as 0..255, so 1 itself means fully opaque, not 1/255.
        float a = alpha > 1f ? alpha / 255f : alpha;
        return new float[]{((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f, a};
    }

    /**
     * The RGB colour of red, green and blue parts 0..1.
     */
    public static int toInteger(float[] rgb)
    {
        return (Math.round(rgb[0] * 255f) << 16) | (Math.round(rgb[1] * 255f) << 8) | Math.round(rgb[2] * 255f);
    }

    public static int randomColor()
    {
        // Any 24-bit colour from 0 to 0xFFFFFF, with no alpha bits.
        return RANDOM.nextInt(0x1000000);
    }
}
