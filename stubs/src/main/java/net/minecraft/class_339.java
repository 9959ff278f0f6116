// Stand-in for Minecraft's AbstractWidget (class_339): a positioned, sized widget with a message, hover, focus and
// click handling.
package net.minecraft;

import java.util.function.Consumer;

public abstract class class_339 implements class_4068, class_364, class_8021 {
    /** WIDGETS_LOCATION */
    public static final class_2960 field_22757 = new class_2960("minecraft", "textures/gui/widgets.png");

    /** width */
    protected int field_22758;
    /** height */
    protected int field_22759;
    private int x;
    private int y;
    private class_2561 message;
    /** isHovered */
    protected boolean field_22762;
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;
    private boolean focused;
    private class_7919 tooltip;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (this.field_22764) {
            this.field_22762 = mouseX >= this.method_46426() && mouseY >= this.method_46427()
                    && mouseX < this.method_46426() + this.field_22758 && mouseY < this.method_46427() + this.field_22759;
            this.method_48579(graphics, mouseX, mouseY, partialTick);
            class_437 screen = class_310.method_1551().field_1755;
            // The tooltip shows only while the pointer is over the widget, and at once.
            // Minecraft's widget also shows it under keyboard focus and waits out the tooltip
            // delay first.
            if (this.field_22762 && this.tooltip != null && screen != null) {
                screen.method_47942(this.tooltip.method_47405(class_310.method_1551()), null, this.method_25370());
            }
        }
    }

    /** renderWidget */
    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick);

    /** renderScrollingString: the text, clipped to the box; the stand-in does not scroll it. */
    protected static void method_49605(class_332 graphics, class_327 font, class_2561 text, int minX, int minY, int maxX, int maxY, int color) {
        int y = (minY + maxY - font.field_2000) / 2 + 1;
        graphics.method_35720(font, font.clip(text, maxX - minX), minX, y, color);
    }

    /** updateWidgetNarration */
    protected void method_47399(class_6382 output) {
    }

    /** playDownSound */
    public void method_25354(class_1144 soundManager) {
    }

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {
    }

    /** onRelease */
    public void method_25357(double mouseX, double mouseY) {
    }

    /** onDrag */
    protected void method_25349(double mouseX, double mouseY, double dragX, double dragY) {
    }

    /** isValidClickButton */
    protected boolean method_25361(int button) {
        return button == 0;
    }

    /** clicked */
    protected boolean method_25351(double mouseX, double mouseY) {
        return this.field_22763 && this.field_22764 && this.method_25405(mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (this.field_22763 && this.field_22764 && this.method_25361(button) && this.method_25351(mouseX, mouseY)) {
            // The click plays no sound in this stub, because playDownSound is empty and gets null
            // here. Minecraft's widget plays the button click through the game's sound manager.
            this.method_25354(null);
            this.method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (this.method_25361(button)) {
            this.method_25357(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.method_25361(button)) {
            this.method_25349(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return this.field_22763 && this.field_22764 && mouseX >= this.method_46426() && mouseY >= this.method_46427()
                && mouseX < this.method_46426() + this.method_25368() && mouseY < this.method_46427() + this.method_25364();
    }

    @Override
    public class_8016 method_48205(class_8023 event) {
        if (!this.field_22763 || !this.field_22764) {
            return null;
        }
        return !this.method_25370() ? class_8016.method_48193(this) : null;
    }

    /** isActive */
    public boolean method_37303() {
        return this.field_22764 && this.field_22763;
    }

    /** isHoveredOrFocused */
    public boolean method_25367() {
        return this.method_49606() || this.method_25370();
    }

    /** isHovered */
    public boolean method_49606() {
        return this.field_22762;
    }

    @Override
    public boolean method_25370() {
        return this.focused;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /** setTooltip */
    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    /** getTooltip */
    public class_7919 method_51254() {
        return this.tooltip;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** getMessage */
    public class_2561 method_25369() {
        return this.message;
    }

    public int method_25368() { return this.field_22758; }
    public int method_25364() { return this.field_22759; }
    /** setWidth */
    public void method_25358(int width) { this.field_22758 = width; }
    public int method_46426() { return this.x; }
    public int method_46427() { return this.y; }
    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }

    @Override
    public class_8030 method_48202() {
        return class_8021.super.method_48202();
    }

    @Override
    public void method_48206(Consumer<class_339> consumer) {
        consumer.accept(this);
    }
}
