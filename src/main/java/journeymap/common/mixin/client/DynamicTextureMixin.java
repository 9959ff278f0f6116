/*
 * Adds TextureAccess to class_1043: an optional display width and height that override the image's
 * own size, and a per-instance cache of scaled copies keyed by draw scale.
 * journeymap$getScaledImage fills the cache through ImageUtil.getScaledImage, and the close hook
 * closes cached copies when this texture closes. journeymap$hasImage requires an image with a
 * positive pixel pointer from NativeImageAccessor, and it gates both the size getters and the
 * scaled lookup.
 */
package journeymap.common.mixin.client;

import it.unimi.dsi.fastutil.floats.Float2ObjectMap;
import it.unimi.dsi.fastutil.floats.Float2ObjectOpenHashMap;

import javax.annotation.Nullable;

import journeymap.client.texture.ImageUtil;
import journeymap.client.texture.TextureAccess;

import net.minecraft.class_1011;
import net.minecraft.class_1043;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1043.class)
public abstract class DynamicTextureMixin implements TextureAccess {
    @Shadow
    @Nullable
    public abstract class_1011 method_4525();

    @Unique
    private Integer journeymap$renderWidth;
    @Unique
    private Integer journeymap$renderHeight;
    /**
     * Keys are exact float scales, so 0.5F and a computed 0.50000006F get separate cached
     * textures.
     */
    @Unique
    private final Float2ObjectMap<class_1043> journeymap$scaledImageMap = new Float2ObjectOpenHashMap<>();

    @Inject(method = "close()V", at = @At("HEAD"))
    private void journeymap$onClose(CallbackInfo ci) {
        // A cached texture is closed only when both images exist and its pixel pointer differs
        // from this texture's. Entries with a null image or a shared pointer are left open, and
        // the map itself is not cleared.
        if(!journeymap$scaledImageMap.isEmpty()) {
            journeymap$scaledImageMap.values().forEach(tex -> {
                if (tex.method_4525() != null && method_4525() != null && ((NativeImageAccessor) tex.method_4525()).getPixels() != ((NativeImageAccessor) method_4525()).getPixels())
                    tex.close();
            });
        }
    }

    @Override
    public int journeymap$getWidth() {
        // Returns the display width if one was set and an image exists, otherwise the image's
        // method_4307, otherwise 0. For example, setDisplayWidth(64) on a 256-wide image gives 64,
        // and a texture without an image gives 0 even after a display width was set.
        if (journeymap$renderWidth != null && journeymap$hasImage())
            return journeymap$renderWidth;
        else if (journeymap$hasImage())
            return method_4525().method_4307();
        return 0;
    }

    @Override
    public int journeymap$getHeight() {
        // Same order as journeymap$getWidth, using the display height and method_4323.
        if (journeymap$renderHeight != null && journeymap$hasImage())
            return journeymap$renderHeight;
        else if (journeymap$hasImage())
            return method_4525().method_4323();
        return 0;
    }

    @Override
    public void journeymap$setDisplayWidth(int width) {
        journeymap$renderWidth = width;
    }

    @Override
    public void journeymap$setDisplayHeight(int height) {
        journeymap$renderHeight = height;
    }

    @Override
    public class_1043 journeymap$getScaledImage(float drawScale) {
        // A scale of 1.0 with no image returns this texture itself. Any other scale, or 1.0 with
        // an image, goes through the cache, so 1.0 with an image still builds a scaled copy.
        if (drawScale == 1.0F && !journeymap$hasImage())
            return (class_1043) (Object) this;

        class_1043 scaledTexture = journeymap$scaledImageMap.get(drawScale);
        try {
            if (scaledTexture == null) {
                class_1011 img = ImageUtil.getScaledImage(drawScale, method_4525(), false);
                scaledTexture = new class_1043(img);
                ((TextureAccess) scaledTexture).journeymap$putScale(drawScale, scaledTexture);
                journeymap$scaledImageMap.put(drawScale, scaledTexture);
            }
            return scaledTexture;
        } catch (Exception e) {
            // Any exception is rethrown unchecked, and nothing is cached for that scale.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void journeymap$putScale(float scale, class_1043 tex) {
        journeymap$scaledImageMap.put(scale, tex);
    }

    @Override
    public boolean journeymap$hasImage() {
        return method_4525() != null && ((NativeImageAccessor) method_4525()).getPixels() > 0L;
    }
}
