/*
 * Drawing helpers over the game's GUI graphics object. Every drawQuad overload ends in the longest
 * one, which sets a colour tint, draws the whole texture by its cache id through drawTexture, and
 * resets the tint. Labels are measured with the game font and placed by their alignments. Each is
 * drawn over an optional padded background, scaled through a push/translate/scale/pop of the pose.
 */
package journeymap.client.render.draw;

import journeymap.client.cartography.color.RGB;
import journeymap.client.texture.TextureCache;

import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Drawing helpers for textures, rectangles and labels.
 */
public class DrawUtil
{
    /**
     * Left places the label so that it ends at x, Center centres it on x, and Right starts it at
     * x.
     */
    public enum HAlign
    {
        Left, Center, Right
    }

    public enum VAlign
    {
        /**
         * Above puts the label's bottom at y, Middle centres it on y, and Below puts its top at y.
         */
        Above, Middle, Below
    }

    public static void drawQuad(class_332 graphics, class_1043 texture, double x, double y, double width, double height, boolean flip, double rotation)
    {
        // A white tint at full alpha draws the texture unchanged.
        drawQuad(graphics, texture, 0xFFFFFF, 1f, x, y, width, height, flip, rotation);
    }

    public static void drawQuad(class_332 graphics, class_1043 texture, int color, float alpha, double x, double y, double width, double height, boolean flip, double rotation)
    {
        drawQuad(graphics, texture, color, alpha, x, y, width, height, flip, rotation, false);
    }

    public static void drawQuad(class_332 graphics, class_1043 texture, int color, float alpha, double x, double y, double width, double height, boolean flip, double rotation, boolean blur)
    {
        drawQuad(graphics, texture, color, alpha, x, y, width, height, 0, 0, 1, 1, rotation, flip, true, 770, 771, false, blur);
    }

    public static void drawQuad(class_332 graphics, class_1043 texture, int color, float alpha, double x, double y, double width, double height,
                                double minU, double minV, double maxU, double maxV, double rotation, boolean flip, boolean blend,
                                int glBlendSfactor, int glBlendDFactor, boolean clampTexture, boolean blur)
    {
        // A null texture draws nothing and leaves the tint untouched.
        if (texture == null)
        {
            return;
        }
        float[] rgba = RGB.floats(color, alpha);
        graphics.method_51422(rgba[0], rgba[1], rgba[2], rgba[3]);
        drawTexture(graphics, TextureCache.idOf(texture), x, y, width, height);
        // Resets to opaque white so later draws on the same graphics are not tinted.
        graphics.method_51422(1f, 1f, 1f, 1f);
    }

    /**
     * The whole texture registered under the id, drawn over the box.
     */
    public static void drawTexture(class_332 graphics, class_2960 id, double x, double y, double width, double height)
    {
        // Translating to x,y and scaling by width,height makes the unit quad drawn below cover the
        // box; for example, width 64 at x 10 spans 10 to 74. The pop at the end restores the pose
        // for the caller.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22904(x, y, 0);
        graphics.method_51448().method_22905((float) width, (float) height, 1f);
        graphics.method_25293(id, 0, 0, 1, 1, 0, 0, 1, 1, 1, 1);
        graphics.method_51448().method_22909();
    }

    public static void drawRectangle(class_332 graphics, double x, double y, double width, double height, int color, float alpha)
    {
        // Corners are truncated to int, so x 1.7 with width 2.6 fills 1 to 4.
        graphics.method_25294((int) x, (int) y, (int) (x + width), (int) (y + height), RGB.toArgb(color, alpha));
    }

    public static void drawGradientRect(class_332 graphics, double x, double y, double width, double height, int startColor, float startAlpha, int endColor, float endAlpha)
    {
        // Corners are truncated as in drawRectangle; each colour is combined with its own alpha.
        graphics.method_25296((int) x, (int) y, (int) (x + width), (int) (y + height), RGB.toArgb(startColor, startAlpha), RGB.toArgb(endColor, endAlpha));
    }

    /**
     * A label placed relative to x,y by the alignments, over an optional background.
     */
    public static void drawLabel(class_332 graphics, String text, double x, double y, HAlign hAlign, VAlign vAlign, int bgColor, float bgAlpha,
                                 int color, float alpha, double fontScale, boolean fontShadow)
    {
        // Null or empty text draws nothing, not even the background.
        if (text == null || text.isEmpty())
        {
            return;
        }
        class_327 font = class_310.method_1551().field_1772;
        // Both size values are in screen units after scaling: the text width and the font line
        // height, each times fontScale.
        double width = font.method_1727(text) * fontScale;
        double height = font.field_2000 * fontScale;
        // For width 40 at x 100: Left gives 60, Center gives 80, and Right gives 100.
        double left = hAlign == HAlign.Left ? x - width : hAlign == HAlign.Center ? x - width / 2 : x;
        double top = vAlign == VAlign.Above ? y - height : vAlign == VAlign.Middle ? y - height / 2 : y;
        // The background is drawn only for a positive alpha, with 2 units of padding on each side.
        if (bgAlpha > 0)
        {
            drawRectangle(graphics, left - 2, top - 2, width + 4, height + 4, bgColor, bgAlpha);
        }
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22904(left, top, 0);
        // Scaling about the label's top-left keeps text drawn at 0,0 anchored at left, top.
        graphics.method_51448().method_22905((float) fontScale, (float) fontScale, 1f);
        graphics.method_51433(font, text, 0, 0, RGB.toArgb(color, alpha), fontShadow);
        graphics.method_51448().method_22909();
    }

    public static void drawColoredImage(class_332 graphics, class_1043 texture, int color, float alpha, double x, double y, float scale, double rotation)
    {
        // The texture must not be null here, because its image size is read before drawQuad's null
        // check; the size drawn is the image size times scale.
        drawQuad(graphics, texture, color, alpha, x, y, texture.method_4525().method_4307() * scale, texture.method_4525().method_4323() * scale, false, rotation);
    }

    /**
     * A label centred on x,y; no background when bgColor is null.
     */
    public static void drawCenteredLabel(class_332 graphics, String text, double x, double y, Integer bgColor, float bgAlpha, int color, float alpha,
                                         double fontScale, boolean fontShadow)
    {
        // A null bgColor sets the background alpha to 0, so drawLabel skips the background.
        drawLabel(graphics, text, x, y, HAlign.Center, VAlign.Middle, bgColor == null ? 0 : bgColor, bgColor == null ? 0 : bgAlpha, color, alpha, fontScale, fontShadow);
    }
}
