package journeymap.client.texture;

import net.minecraft.class_1011;

/**
 * A downloaded texture's own copy of its image, kept after upload.
 */
public interface HttpTextureAccess {
    /**
     * The journeymap$ prefix keeps this name apart from the texture's own members.
     */
    class_1011 journeymap$getNativeImage();
}
