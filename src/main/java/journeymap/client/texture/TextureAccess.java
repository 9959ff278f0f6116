package journeymap.client.texture;

import net.minecraft.class_1043;

/**
 * What the mod adds to a dynamic texture: a display size and its copies scaled for drawing.
 */
public interface TextureAccess {
    int journeymap$getWidth();

    int journeymap$getHeight();

    void journeymap$setDisplayWidth(int width);

    void journeymap$setDisplayHeight(int height);

    /**
     * Returns a copy kept for the draw scale, as stored through putScale.
     */
    class_1043 journeymap$getScaledImage(float drawScale);

    void journeymap$putScale(float scale, class_1043 texture);

    boolean journeymap$hasImage();
}
