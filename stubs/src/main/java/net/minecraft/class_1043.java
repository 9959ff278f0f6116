// Stand-in for Minecraft's DynamicTexture (class_1043): a texture made from a NativeImage held in memory.
package net.minecraft;

public class class_1043 implements AutoCloseable {
    private class_1011 pixels;

    public class_1043(class_1011 pixels) {
        this.pixels = pixels;
    }

    public class_1043(int width, int height, boolean useCalloc) {
        this(new class_1011(width, height, useCalloc));
    }

    /** getPixels */
    public class_1011 method_4525() {
        return pixels;
    }

    /** setPixels */
    public void method_4526(class_1011 image) {
        if (this.pixels != null) {
            this.pixels.close();
        }
        this.pixels = image;
    }

    /** upload: there is no GPU here. */
    public void method_4524() {
    }

    @Override
    public void close() {
        if (pixels != null) {
            pixels.close();
            pixels = null;
        }
    }
}
