/*
 * Text label that can drop its shadow, align left, center or right within its width, and either
 * clip or scroll text that does not fit. Setters return the widget so calls can be chained. All
 * drawing goes through the method_48579 override, which reads the alignment, shadow and scrolling
 * flags set earlier.
 */
package journeymap.client.ui.component.widgets;

import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5244;
import net.minecraft.class_5348;
import net.minecraft.class_5481;
import net.minecraft.class_8130;

/**
 * String widget with the ability to disable shadow rendering.
 */
public class StringWidget extends class_8130 {
    private float alignX;
    private boolean shadow = true;
    private boolean scrolling = false;

    public StringWidget(class_2561 message, class_327 font) {
        // Sizes the widget to the measured width of the message.
        this(message, font.method_30880(message.method_30937()), font);
    }

    public StringWidget(class_2561 message, int width, class_327 font) {
        this(0, 0, width, 9, message, font);
    }

    public StringWidget(int width, int height, class_2561 message, class_327 font) {
        this(0, 0, width, height, message, font);
    }

    public StringWidget(int x, int y, int width, int height, class_2561 message, class_327 font) {
        super(x, y, width, height, message, font);
        this.alignX = 0.5F;
        // Clears field_22763 on every instance, whichever constructor is used.
        this.field_22763 = false;
    }

    public StringWidget setColor(int color) {
        // Calls the parent's method_48978 directly. The override below routes method_48978 here,
        // so calling it through this would recurse without end.
        super.method_48978(color);
        return this;
    }

    private StringWidget horizontalAlignment(float horizontalAlignment) {
        this.alignX = horizontalAlignment;
        return this;
    }

    public StringWidget scrolling() {
        this.scrolling = true;
        return this;
    }

    public StringWidget noShadow() {
        this.shadow = false;
        return this;
    }

    public StringWidget alignLeft() {
        return this.horizontalAlignment(0.0F);
    }

    public StringWidget alignCenter() {
        return this.horizontalAlignment(0.5F);
    }

    public StringWidget alignRight() {
        return this.horizontalAlignment(1.0F);
    }

    @Override
    public void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        class_2561 component = this.method_25369();
        class_327 font = this.method_48977();
        int width = this.method_25368();
        int fontWidth = font.method_27525(component);
        // The text is centered vertically in a 9-pixel line, so a height of 20 puts it 5 pixels
        // below the top. The x offset is alignX times the spare width, so a width of 100, text of
        // 40 and center alignment give 30.
        int y = this.method_46427() + (this.method_25364() - 9) / 2;
        int x = this.method_46426() + Math.round(this.alignX * (float)(width - fontWidth));
        // Scrolling needs the flag, text wider than the widget and method_49606 reporting true.
        // Otherwise overflowing text is clipped and drawn once.
        if (this.scrolling && fontWidth > width && this.method_49606()) {
            this.method_49605(guiGraphics, font, this.method_25369(), x, y, x + width, this.method_46427() + this.method_25364(), this.method_48979());
        } else {
            class_5481 formattedcharsequence = fontWidth > width ? this.clipText(component, width) : component.method_30937();
            guiGraphics.method_51430(font, formattedcharsequence, x, y, this.method_48979(), this.shadow);
        }
    }

    private class_5481 clipText(class_2561 message, int width) {
        class_327 font = this.method_48977();
        // Text is cut to the width minus the width of field_39678, and then field_39678 is
        // appended, so the result still fits the widget's width.
        class_5348 formattedtext = font.method_1714(message, width - font.method_27525(class_5244.field_39678));
        return class_2477.method_10517().method_30934(class_5348.method_29433(formattedtext, class_5244.field_39678));
    }

    @Override
    public class_8130 method_48978(int color) {
        return setColor(color);
    }
}
