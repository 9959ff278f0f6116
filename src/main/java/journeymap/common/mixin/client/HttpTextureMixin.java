package journeymap.common.mixin.client;

import journeymap.client.texture.HttpTextureAccess;

import net.minecraft.class_1011;
import net.minecraft.class_1046;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1046.class)
public class HttpTextureMixin implements HttpTextureAccess {
    @Unique
    private class_1011 journeymap$nativeImage;

    /**
     * Before upload, keeps its own copy of the image at the same size, separate from the uploaded
     * one, and closes the previous copy. A null image or one with a zero pixel pointer is not
     * copied, and the previous copy is kept.
     */
    @Inject(method = "method_4531(Lnet/minecraft/class_1011;)V", at = @At("HEAD"))
    private void journeymap$upload(class_1011 nativeImage, CallbackInfo ci) {
        if(nativeImage != null && ((NativeImageAccessor)nativeImage).getPixels() != 0L) {
            if(journeymap$nativeImage != null) {
                journeymap$nativeImage.close();
            }
            journeymap$nativeImage = new class_1011(nativeImage.method_4307(), nativeImage.method_4323(), false);
            journeymap$nativeImage.method_4317(nativeImage);
        }
    }

    @Override
    @Unique
    public class_1011 journeymap$getNativeImage() {
        // Null until an image with pixels has been uploaded.
        return journeymap$nativeImage;
    }
}
