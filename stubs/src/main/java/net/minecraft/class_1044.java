// Stand-in for Minecraft's AbstractTexture (class_1044): a texture's GL id, given out when first needed.
package net.minecraft;

import com.mojang.blaze3d.platform.GlStateManager;

public abstract class class_1044 implements AutoCloseable {
    /** id */
    protected int field_5204 = -1;

    /** getId */
    public int method_4624() {
        // No render-thread check here, unlike the game's getId.
        if (field_5204 == -1) {
            field_5204 = GlStateManager._genTexture();
        }
        return field_5204;
    }

    /** releaseId */
    public void method_4528() {
        if (field_5204 != -1) {
            GlStateManager._deleteTexture(field_5204);
            field_5204 = -1;
        }
    }

    /** load */
    public abstract void method_4625(class_3300 resourceManager);

    /** bind */
    public void method_23207() {
        GlStateManager._bindTexture(method_4624());
    }

    @Override
    public void close() {
    }
}
