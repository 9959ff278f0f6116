// Stand-in for Minecraft's GlStateManager: there is no GPU, so texture ids are counted and GL calls do nothing.
package com.mojang.blaze3d.platform;

import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class GlStateManager {
    private static final AtomicInteger nextTexture = new AtomicInteger(1);

    public static int _genTexture() {
        return nextTexture.getAndIncrement();
    }

    public static void _deleteTexture(int id) {
    }

    public static void _bindTexture(int id) {
    }

    public static int _getError() {
        // Always 0; the real method asks OpenGL.
        return 0;
    }

    public static void _texParameter(int target, int name, int value) {
    }

    public static void _texImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, IntBuffer pixels) {
    }
}
