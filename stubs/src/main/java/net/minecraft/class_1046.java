// Stand-in for Minecraft's HttpTexture (class_1046): a downloaded texture (skins). The stand-in game downloads
// nothing; an image handed to it is uploaded (and freed) as the game does once a download ends.
package net.minecraft;

import journeymap.client.texture.HttpTextureAccess;

import net.minecraft.client.main.MixinHooks;

public class class_1046 implements HttpTextureAccess {
    /** upload */
    private void method_4531(class_1011 image) {
        MixinHooks.fire(this, "method_4531", "HEAD", new Object[]{image});
        image.close();
    }

    /** Stand-in helper: a finished download of this image. */
    public void downloaded(class_1011 image) {
        method_4531(image);
    }

    @Override
    public class_1011 journeymap$getNativeImage() {
        return MixinHooks.as(this, HttpTextureAccess.class).journeymap$getNativeImage();
    }
}
