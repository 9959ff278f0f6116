package journeymap.client.render;

import com.mojang.blaze3d.platform.GlStateManager;

import java.nio.IntBuffer;

/**
 * The GL calls of the mod's texture code, through the game's GL state manager.
 */
public class RenderWrapper {
    /**
     * Reading the GL error flag clears it; 0 means no error.
     */
    public static int getError() {
        return GlStateManager._getError();
    }

    public static void texParameter(int target, int name, int value) {
        GlStateManager._texParameter(target, name, value);
    }

    /**
     * Arguments pass straight through to glTexImage2D, so width, height and formats follow the GL
     * rules.
     */
    public static void texImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, IntBuffer pixels) {
        GlStateManager._texImage2D(target, level, internalFormat, width, height, border, format, type, pixels);
    }
}
