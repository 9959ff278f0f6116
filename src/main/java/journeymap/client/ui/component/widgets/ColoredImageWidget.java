/*
 * Draws a texture tinted with a color as a non-interactive widget, with an optional outline. The
 * abstract base fixes an empty message and stubs out the narration, sound, focus-navigation and
 * method_37303 hooks. The nested Image subclass holds the texture, tint and outline state and does
 * the drawing. The static texture factory places a new Image at the origin, so callers must
 * position it afterwards. Each draw paints the outline first, when it is enabled, and then the
 * texture on top.
 */
package journeymap.client.ui.component.widgets;

import javax.annotation.Nullable;

import journeymap.client.cartography.color.RGB;
import journeymap.client.render.draw.DrawUtil;

import net.minecraft.class_1043;
import net.minecraft.class_1144;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_5244;
import net.minecraft.class_6382;
import net.minecraft.class_8016;
import net.minecraft.class_8023;

import org.lwjgl.opengl.GL11;

abstract public class ColoredImageWidget extends class_339 {

    ColoredImageWidget(int x, int y, int width, int height) {
        super(x, y, width, height, class_5244.field_39003);
    }

    /**
     * Width and height set the widget bounds, while textureWidth and textureHeight set the size
     * the quad is drawn at.
     */
    public static ColoredImageWidget texture(int width, int height, class_1043 texture, int textureWidth, int textureHeight, int color, boolean blur) {
        return new Image(0, 0, width, height, texture, textureWidth, textureHeight, color, blur);
    }

    // the following methods don't do anything
    @Override
    protected void method_47399(class_6382 narrationElementOutput) { }

    @Override
    public void method_25354(class_1144 soundHandler) { }

    @Override
    public boolean method_37303() {
        return false;
    }

    @Nullable
    @Override
    public class_8016 method_48205(class_8023 focusNavigationEvent) {
        return null;
    }

    public abstract void setColor(int color);

    public abstract int getColor();

    public abstract void setOutline(boolean outline);

    public abstract void setOutlineColor(int color);

    public static class Image extends ColoredImageWidget {

        /**
         * This field is not final so that setTexture can swap it. Draws read it through
         * getTexture, which subclasses can override.
         */
        private class_1043 texture;
        private final int textureWidth;
        private final int textureHeight;
        private int color;
        private final boolean blur;
        private boolean outline = false;
        /**
         * A value of -1 sets every bit of the int color. It is used only when the outline is
         * switched on.
         */
        protected int outlineColor = -1;

        public Image(int x, int y, int width, int height, class_1043 texture, int textureWidth, int textureHeight, int color, boolean blur) {
            super(x, y, width, height);
            this.texture = texture;
            this.textureWidth = textureWidth;
            this.textureHeight = textureHeight;
            // The constructor passes the color through RGB.floats with 255 and back through
            // RGB.toInteger. setColor later stores its argument unchanged.
            this.color = RGB.toInteger(RGB.floats(color, 255f));
            this.blur = blur;
        }

        @Override
        protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            if (outline) {
                drawOutline(graphics, mouseX, mouseY, partialTick);
            }

            // Draw the texture with the specified color
            DrawUtil.drawQuad(graphics, getTexture(), color, 1f, method_46426(), method_46427(), textureWidth, textureHeight,
                0.0, 0.0, 1.0, 1.0, 0.0, false, true, GL11.GL_SRC_ALPHA,
                GL11.GL_ONE_MINUS_SRC_ALPHA, false, blur);
        }

        /**
         * The rectangle starts one pixel up and left of the widget and is two pixels wider and
         * taller. A 16x16 widget at (10, 10) gets an 18x18 rectangle at (9, 9). It is drawn before
         * the texture, so the texture sits over it.
         */
        protected void drawOutline(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            DrawUtil.drawRectangle(graphics, method_46426()-1, method_46427()-1, method_25368()+2, method_25364()+2,
                outlineColor, 1f);
        }

        @Override
        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public int getColor() {
            return this.color;
        }

        @Override
        public void setOutline(boolean outline) {
            this.outline = outline;
        }

        @Override
        public void setOutlineColor(int color) {
            this.outlineColor = color;
        }

        protected class_1043 getTexture() {
            return this.texture;
        }

        public void setTexture(class_1043 texture) {
            this.texture = texture;
        }
    }
}
