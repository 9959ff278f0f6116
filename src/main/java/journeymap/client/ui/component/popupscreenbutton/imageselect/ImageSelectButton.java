/*
 * Popup button that shows an optionally tinted and blurred image instead of a text label. Its
 * title and popup screen supplier go to PopupButton. The texture location and tint are mutable, so
 * the owner can change them after construction. Each frame the image is drawn on top of the base
 * button.
 */
package journeymap.client.ui.component.popupscreenbutton.imageselect;

import java.util.function.Supplier;

import journeymap.client.cartography.color.RGB;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.popupscreenbutton.PopupButton;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

public class ImageSelectButton <T> extends PopupButton<T> {
    private class_2960 location;
    private int color;
    private boolean blur;
    private final int imageWidth, imageHeight;

    @SuppressWarnings("DataFlowIssue")
    public ImageSelectButton(int width, int height, int imageWidth, int imageHeight, class_2960 location, Integer color, class_2561 title, boolean blur, Supplier<PopupButtonScreen<T>> screen, PopupButtonScreen.OnClose<T> onClose) {
        super(width, height, title, screen, onClose);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.location = location;
        // -1 is the default whenever no color is passed.
        this.color = -1;
        this.blur = blur;

        if(color != null) {
            // A non-null color replaces the default after passing through RGB.floats with 255 and
            // RGB.toInteger.
            this.color = RGB.toInteger(RGB.floats(color, 255));
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLocation(class_2960 location) {
        this.location = location;
    }

    @Override
    public void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick){
        super.method_48579(guiGraphics, mouseX, mouseY, partialTick);

        // The texture is looked up on every render, so a setLocation call shows on the next frame.
        class_1043 tex = TextureCache.getTexture(this.location);

        guiGraphics.method_51452();

        // The image is offset by one eighth of its own size. For a 16x16 image it starts 2 pixels
        // in on each axis, because 16 >> 3 = 2.
        DrawUtil.drawQuad(guiGraphics, tex, this.color, 1f, method_46426() + (imageWidth >> 3), method_46427() + (imageHeight >> 3), imageWidth, imageHeight, false, 0, blur);
    }

    /**
     * Left empty so the title text is never drawn over the image.
     */
    @Override public void method_48589(class_332 guiGraphics, class_327 font, int color) {}
}
