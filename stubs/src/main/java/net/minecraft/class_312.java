// Stand-in for Minecraft's MouseHandler (class_312): the pressed button and drags over the current screen.
package net.minecraft;

import net.minecraft.client.main.MixinHooks;

public class class_312 {
    private final class_310 minecraft;
    /** activeButton: the button held, -1 for none. */
    private int field_1780 = -1;
    private double xpos;
    private double ypos;

    public class_312(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    /** xpos: in window pixels. */
    public double method_1603() {
        return xpos;
    }

    /** ypos: in window pixels. */
    public double method_1604() {
        return ypos;
    }

    /** Stand-in helper: the cursor moved to x, y in window pixels;
     * the screen is told, in GUI pixels. */
    public void setPos(double x, double y) {
        xpos = x;
        ypos = y;
        class_1041 window = minecraft.method_22683();
        if (minecraft.field_1755 != null) {
            minecraft.field_1755.method_16014(x * window.method_4486() / window.method_4480(), y * window.method_4502() / window.method_4507());
        }
    }

    /** Stand-in helper: a drag with the button held from x, y by dx, dy over the current screen. */
    public void drag(int button, double x, double y, double dx, double dy) {
        field_1780 = button;
        if (minecraft.field_1755 != null) {
            method_1602(minecraft.field_1755, x, y, dx, dy);
        }
        field_1780 = -1;
    }

    /** The onMove lambda that hands a drag to the screen. */
    private void method_1602(class_437 screen, double x, double y, double dx, double dy) {
        if (!MixinHooks.fire(this, "method_1602", "HEAD", new Object[]{screen, x, y, dx, dy}).isCancelled()) {
            screen.method_25403(x, y, field_1780, dx, dy);
        }
    }
}
