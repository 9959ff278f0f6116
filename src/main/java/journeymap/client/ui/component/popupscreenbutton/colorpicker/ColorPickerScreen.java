/*
 * A popup that edits one colour held in color, from two inputs that both write to it: a click on
 * the wheel sets hue from the angle and saturation from the distance at full brightness, and a
 * valid hex string typed in the box replaces it. A wheel pick also rewrites the hex box, and the
 * swatch reads color each frame. Select answers with the current colour; Cancel answers with the
 * colour given at construction and canceled set. Without alpha the alpha byte is dropped; with
 * alpha a wheel pick keeps the current alpha.
 */
package journeymap.client.ui.component.popupscreenbutton.colorpicker;

import java.awt.Color;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.TextBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.widgets.StringWidget;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_7847;

/**
 * Picks a colour on a colour wheel (hue around, saturation outwards) or as hex digits, previewed
 * in a swatch. Select returns the colour; Cancel returns the starting colour marked canceled.
 */
public class ColorPickerScreen extends PopupButtonScreen<ColorPickerScreen.ColorPickerResponse>
{
    /**
     * Side of the square wheel in pixels; the click maths uses half of it as the radius.
     */
    private static final int WHEEL_SIZE = 80;
    private final int initialColor;
    private final boolean withAlpha;
    private int color;
    private TextBox hexBox;

    public ColorPickerScreen(class_2561 title, int color, boolean withAlpha)
    {
        super(title);
        this.initialColor = color;
        this.withAlpha = withAlpha;
        // Without alpha the top byte is cleared, e.g. 0xFF336699 becomes 0x336699; initialColor
        // keeps the value as given.
        this.color = withAlpha ? color : color & 0xFFFFFF;
    }

    @Override
    protected void method_25426()
    {
        this.layout.defaultChildLayoutSetting().method_46467();
        this.layout.addChild(new StringWidget(class_2561.method_43471("jm.common.colorpicker.title").method_27692(class_124.field_1075), this.field_22793));
        LinearLayout row = this.layout.addChild(LinearLayout.horizontal(8));
        row.addChild(new Wheel());
        row.addChild(new Swatch(), class_7847.method_46481().method_46474());
        // The box starts from the working colour as hex digits without a leading #.
        this.hexBox = new TextBox(hex(this.color), this.field_22793, 70, 16, () -> {});
        this.hexBox.method_1863(this::onHexChanged);
        this.layout.addChild(this.hexBox);
        LinearLayout buttons = this.layout.addChild(LinearLayout.horizontal(10));
        class_2561 select = class_2561.method_43471("jm.common.colorpicker.select");
        buttons.addChild(class_4185.method_46430(select, b -> this.setResponseAndClose(new ColorPickerResponse(this.color, false)))
                .method_46432(this.field_22793.method_27525(select) + 10).method_46431());
        // Cancel answers initialColor unmasked, so an alpha byte cleared from color is still
        // returned here.
        buttons.addChild(class_4185.method_46430(class_5244.field_24335, b -> this.setResponseAndClose(new ColorPickerResponse(this.initialColor, true)))
                .method_46432(this.field_22793.method_27525(class_5244.field_24335) + 10).method_46431());
        this.layout.method_48206(this::method_37063);
        this.method_48640();
    }

    private String hex(int value)
    {
        // Eight digits with alpha, otherwise six from the low three bytes; e.g. 0x336699 gives
        // 336699.
        return withAlpha ? String.format("%08X", value) : String.format("%06X", value & 0xFFFFFF);
    }

    private void onHexChanged(String text)
    {
        // A single leading # is accepted and dropped.
        String digits = text.startsWith("#") ? text.substring(1) : text;
        // Any other text, such as a partly typed value, leaves the colour unchanged; eight digits
        // are accepted only with alpha.
        if (digits.matches("[0-9a-fA-F]{6}") || (withAlpha && digits.matches("[0-9a-fA-F]{8}")))
        {
            // Parsed as a long because eight digits such as FF336699 overflow an int; the cast
            // keeps the low 32 bits.
            int value = (int) Long.parseLong(digits, 16);
            // Six digits with alpha get full opacity, e.g. 336699 becomes 0xFF336699.
            this.color = digits.length() == 6 && withAlpha ? 0xFF000000 | value : value;
        }
    }

    private void pick(int rgb)
    {
        // With alpha the wheel replaces only the RGB bytes and keeps the current alpha.
        this.color = withAlpha ? (this.color & 0xFF000000) | (rgb & 0xFFFFFF) : rgb & 0xFFFFFF;
        // Keeps the box text in step with a wheel pick.
        this.hexBox.method_1852(hex(this.color));
    }

    /**
     * The wheel: the angle from the centre gives the hue, the distance the saturation.
     */
    private class Wheel extends class_339
    {
        Wheel()
        {
            super(0, 0, WHEEL_SIZE, WHEEL_SIZE, class_2561.method_43471("jm.common.colorpicker.wheel"));
        }

        @Override
        public void method_25348(double mouseX, double mouseY)
        {
            double radius = WHEEL_SIZE / 2.0;
            double dx = mouseX - (method_46426() + radius);
            // Offsets from the wheel's centre; clicks in the square's corners, outside the circle,
            // are ignored below.
            double dy = mouseY - (method_46427() + radius);
            double distance = Math.sqrt(dx * dx + dy * dy);
            if (distance <= radius)
            {
                // atan2 gives a value from minus pi to pi; dividing by 2 pi, adding 1 and taking
                // the remainder maps it to 0 up to 1, e.g. minus pi over 2 becomes 0.75.
                float hue = (float) ((Math.atan2(dy, dx) / (2 * Math.PI) + 1.0) % 1.0);
                // Saturation is the distance over the radius, from 0 at the centre, which gives
                // white at full brightness, to 1 at the rim.
                pick(Color.HSBtoRGB(hue, (float) (distance / radius), 1f));
            }
        }

        @Override
        protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick)
        {
            DrawUtil.drawQuad(graphics, TextureCache.getTexture(TextureCache.ColorWheel), method_46426(), method_46427(), field_22758, field_22759, false, 0);
        }
    }

    private class Swatch extends class_339
    {
        Swatch()
        {
            super(0, 0, 30, 30, class_5244.field_39003);
            // Made inactive, so the swatch only shows the colour.
            this.field_22763 = false;
        }

        @Override
        protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick)
        {
            // The unsigned shift keeps the alpha byte positive, e.g. 0x80 gives about 0.5; without
            // alpha the swatch is fully opaque.
            DrawUtil.drawRectangle(graphics, method_46426(), method_46427(), field_22758, field_22759, color, withAlpha ? ((color >>> 24) / 255f) : 1f);
        }
    }

    public record ColorPickerResponse(int color, boolean canceled)
    {
    }
}
