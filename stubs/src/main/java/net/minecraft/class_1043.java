// Stand-in for Minecraft's DynamicTexture (class_1043): a texture made from a NativeImage held in memory.
package net.minecraft;

import journeymap.client.texture.TextureAccess;

import net.minecraft.client.main.MixinHooks;

public class class_1043 extends class_1044 implements TextureAccess {
    private class_1011 pixels;

    public class_1043(class_1011 pixels) {
        this.pixels = pixels;
    }

    /** getPixels */
    public class_1011 method_4525() {
        return pixels;
    }

    /** load: nothing to load, the pixels are held. */
    @Override
    public void method_4625(class_3300 resourceManager) {
    }

    @Override
    public void close() {
        MixinHooks.fire(this, "close", "HEAD", new Object[0]);
        // Unlike the game's close, the GL id is kept here; the game's also calls releaseId.
        if (pixels != null) {
            pixels.close();
            pixels = null;
        }
    }

    // The mod's duck interface, implemented by its mixin as Mixin would merge it in.
    private TextureAccess mod() {
        return MixinHooks.as(this, TextureAccess.class);
    }

    @Override
    public int journeymap$getWidth() { return mod().journeymap$getWidth(); }
    @Override
    public int journeymap$getHeight() { return mod().journeymap$getHeight(); }
    @Override
    public void journeymap$setDisplayWidth(int width) { mod().journeymap$setDisplayWidth(width); }
    @Override
    public void journeymap$setDisplayHeight(int height) { mod().journeymap$setDisplayHeight(height); }
    @Override
    public class_1043 journeymap$getScaledImage(float drawScale) { return mod().journeymap$getScaledImage(drawScale); }
    @Override
    public void journeymap$putScale(float scale, class_1043 texture) { mod().journeymap$putScale(scale, texture); }
    @Override
    public boolean journeymap$hasImage() { return mod().journeymap$hasImage(); }
}
