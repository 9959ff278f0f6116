package journeymap.client.texture;

import com.mojang.blaze3d.systems.RenderSystem;

import journeymap.client.log.JMLogger;
import journeymap.client.render.JMRenderTypes;
import journeymap.client.render.RenderWrapper;
import journeymap.common.mixin.client.NativeImageAccessor;

import net.minecraft.class_1011;
import net.minecraft.class_1044;
import net.minecraft.class_3300;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * A texture that uploads its image with lower level GL calls, binding on the render thread
 * while still participating in Minecraft's texture handling.
 */
public class LodTexture extends class_1044 {

    private class_1011 image;
    /**
     * Volatile because close may clear it from another thread while a queued bind reads it on the
     * render thread.
     */
    private volatile boolean bindNeeded = true;

    public LodTexture(class_1011 image) {
        this.image = image;
    }

    @Override
    public void method_23207() {
        // Off the render thread the GL work is queued rather than run, so the texture is not
        // usable until that recorded call executes.
        if (!RenderSystem.isOnRenderThreadOrInit()) {
            RenderSystem.recordRenderCall(this::bindLodTexture);
        } else {
            bindLodTexture();
        }
    }

    // Runs on the render thread, either directly or as a recorded render call.
    private void bindLodTexture() {
        if (bindNeeded) {
            // Get a new id if none is assigned
            if (field_5204 == -1) {
                field_5204 = method_4624();
            }
            // Record the bound texture id
            super.method_23207();

            // GL errors left pending by earlier rendering would surface at the next GL call -
            // drain them first so they are not attributed to the upload we do here.
            int pending;
            while ((pending = RenderWrapper.getError()) != 0) {
                JMLogger.logOnce("GL error " + pending + " pending before LodTexture upload (raised by earlier rendering, not JourneyMap)");
            }

            RenderWrapper.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
            RenderWrapper.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
            RenderWrapper.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
            RenderWrapper.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
            RenderWrapper.texParameter(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, 0);

            // Allocate level 0 at image dimensions.
            RenderWrapper.texImage2D(GL11.GL_TEXTURE_2D, 0, image.method_4318().method_4333(), image.method_4307(), image.method_4323(), 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, null);
            // Upload the whole image in one call.
            image.method_22619(0, 0, 0, 0, 0, image.method_4307(), image.method_4323(), /*blur=*/false, /*clamp=*/true, /*mipmap=*/false, /*autoClose=*/false);

            boolean anyErrors = false;
            int error;
            // Drains every queued GL error, not just the first, so the flag reflects this upload
            // and no error carries into later calls.
            while ((error = RenderWrapper.getError()) != GL11.GL_NO_ERROR) {
                anyErrors = true;
                JMLogger.logOnce("GL Error in LodTexture upload: " + error);
            }
            // A failed upload leaves bindNeeded true, so the next bind call retries the whole
            // allocation and upload.
            bindNeeded = anyErrors;
        }
    }

    public boolean isBound() {
        return field_5204 != -1;
    }

    public boolean hasImage() {
        return image != null && ((NativeImageAccessor) image).getPixels() != 0L;
    }

    /**
     * Not simply the negation of hasImage's use: a closed native image keeps its object but has a
     * zero pixel pointer.
     */
    public boolean isDefunct() {
        return image == null || ((NativeImageAccessor) image).getPixels() == 0L;
    }

    public void close() {
        if (image != null) {
            image.close();
            image = null;
        }
        // Cleared so a bind still queued after close skips the upload instead of touching the
        // released image.
        this.bindNeeded = false;
        // Drop the cached RenderTypes that use this texture id.
        JMRenderTypes.clearRegionRenderTypes(this.field_5204);
        this.method_4528(); // Releases the GL texture id
    }

    /**
     * Nothing to reload, since the image is supplied by the owner rather than loaded from
     * resources.
     */
    @Override
    public void method_4625(class_3300 resourceManager) {

    }
}
