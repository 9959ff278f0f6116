/*
 * Draws a button as a standard widget background with a chosen image laid over it. Every
 * constructor funnels into the full ten-argument one, which stores three sprites and sizes the
 * image to the button. Chainable setters then adjust the image's offset, size and tint. Each
 * render picks the background row and the sprite from the button's state.
 */
package journeymap.client.ui.component.buttons;

import journeymap.client.cartography.color.RGB;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.GuiUtils;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_5244;

import org.jetbrains.annotations.Nullable;

public class BasicImageButton extends class_4185 {

    private static final class_2960 SPRITE_ENABLED = JMResourceLocation.withDefaultNamespace("widget/button");
    private static final class_2960 SPRITE_DISABLED = JMResourceLocation.withDefaultNamespace("widget/button_disabled");
    private static final class_2960 SPRITE_HIGHLIGHTED = JMResourceLocation.withDefaultNamespace("widget/button_highlighted");

    protected final class_2960 spriteEnabled;
    protected final class_2960 spriteDisabled;
    protected final class_2960 spriteHighlighted;
    protected int yOffset = 0;
    protected int xOffset = 0;
    /**
     * The image size starts equal to the button size and can be changed through setTexHeight and
     * setTexWidth, for example to draw a smaller icon inside a larger button.
     */
    protected int texHeight;
    protected int texWidth;
    /**
     * Tint passed to DrawUtil.drawQuad; it stays -1 unless a color is given to the constructor or
     * to setColor.
     */
    protected int color = -1;

    public BasicImageButton(int x, int y, int width, int height, class_2960 enabled, class_2960 disabled, class_2960 highlighted, class_4185.class_4241 onPress) {
        this(x, y, width, height, enabled, disabled, highlighted, null, onPress, class_5244.field_39003);
    }

    public BasicImageButton(int x, int y, int width, int height, class_2960 enabled, class_2960 disabled, class_2960 highlighted, class_4185.class_4241 onPress, class_2561 title) {
        this(x, y, width, height, enabled, disabled, highlighted, null, onPress, title);
    }

    public BasicImageButton(int x, int y, int width, int height, class_2960 enabled, class_2960 disabled, class_2960 highlighted, @Nullable Integer color, class_4185.class_4241 onPress, class_2561 title) {
        super(x, y, width, height, title, onPress, field_40754);
        if (color != null) {
            // A constructor color goes through RGB.floats with 255 and back through RGB.toInteger
            // before it is stored, whereas setColor stores its argument unchanged.
            this.color = RGB.toInteger(RGB.floats(color, 255));
        }
        this.spriteEnabled = enabled;
        this.spriteDisabled = disabled;
        this.spriteHighlighted = highlighted;
        this.texHeight = height;
        this.texWidth = width;
    }

    public BasicImageButton(int width, int height, class_2960 enabled, class_2960 disabled, class_2960 highlighted, @Nullable Integer color, class_4185.class_4241 onPress, class_2561 title) {
        this(0, 0, width, height, enabled, disabled, highlighted, color, onPress, title);
    }

    public BasicImageButton(int width, int height, class_2960 enabled, class_2960 disabled, class_2960 highlighted, class_4185.class_4241 onPress, class_2561 title) {
        this(0, 0, width, height, enabled, disabled, highlighted, null, onPress, title);
    }

    public BasicImageButton(int width, int height, class_2960 enabled, class_2960 disabled, class_2960 highlighted, class_4185.class_4241 onPress) {
        this(0, 0, width, height, enabled, disabled, highlighted, null, onPress, class_2561.method_43473());
    }

    /**
     * Single-sprite form: the same image is used for the enabled, disabled and highlighted states.
     */
    public BasicImageButton(int width, int height, class_2960 id, class_4185.class_4241 onPress, class_2561 title) {
        this(0, 0, width, height, id, id, id, null, onPress, title);
    }

    public BasicImageButton(int width, int height, class_2960 id, @Nullable Integer color, class_4185.class_4241 onPress, class_2561 title) {
        this(0, 0, width, height, id, id, id, color, onPress, title);
    }

    /**
     * Setters return this so they can be chained after construction; each one takes effect on the
     * next render.
     */
    public BasicImageButton setYOffset(int offset) {
        this.yOffset = offset;
        return this;
    }

    public BasicImageButton setXOffset(int offset) {
        this.xOffset = offset;
        return this;
    }

    public BasicImageButton setTexHeight(int height) {
        this.texHeight = height;
        return this;
    }

    public BasicImageButton setTexWidth(int width) {
        this.texWidth = width;
        return this;
    }

    public BasicImageButton setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public void method_48579(class_332 guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Picks the background texture row. It is 46 when the first check fails, matching
        // spriteDisabled below, 86 when both checks pass, matching spriteHighlighted, and 66
        // otherwise.
        int textureV = this.method_37303() ? (this.method_25367() ? 86 : 66) : 46;
        // Stretches a 200 by 20 region of the widget texture over the whole button, with border
        // values 2, 3, 2 and 2 passed so the edges are kept.
        GuiUtils.drawContinuousTexturedBox(guiGraphics, class_339.field_22757, this.method_46426(), this.method_46427(),
              0, textureV, this.method_25368(), this.method_25364(), 200, 20, 2, 3, 2, 2, 0.0F);

        class_2960 resourcelocation = this.method_37303() ?
                (this.method_25367() ? spriteHighlighted : spriteEnabled) : spriteDisabled;
        class_1043 texture = TextureCache.getTexture(resourcelocation);
        // The image is drawn after the background so it lies on top, placed at the button origin
        // shifted by xOffset and yOffset.
        DrawUtil.drawQuad(guiGraphics, texture, color, 1, this.method_46426() + xOffset, this.method_46427() + yOffset, texWidth, texHeight, false, 0);
    }

    @Override
    public void method_48589(class_332 guiGraphics, class_327 font, int color) {}
}
