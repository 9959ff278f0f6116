// Stand-in for Minecraft's HttpTexture (class_1046): a downloaded texture (skins), with the upload the mod's mixin
// hooks into. The stand-in game downloads nothing.
package net.minecraft;

import journeymap.client.texture.HttpTextureAccess;

import net.minecraft.client.main.MixinHooks;

public class class_1046 implements HttpTextureAccess {
    /** upload */
    private void method_4531(class_1011 image) {
        MixinHooks.fire(this, "method_4531", "HEAD", new Object[]{image});
        // Uploads nothing; only closes the image.
        image.close();
    }

    @Override
    public class_1011 journeymap$getNativeImage() {
        return MixinHooks.as(this, HttpTextureAccess.class).journeymap$getNativeImage();
    }
}
