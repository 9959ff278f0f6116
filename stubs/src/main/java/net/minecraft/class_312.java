// Stand-in for Minecraft's MouseHandler (class_312): the pressed button and drags over the current screen.
package net.minecraft;

import net.minecraft.client.main.MixinHooks;

public class class_312 {
    private final class_310 minecraft;
    /** activeButton: the button held, -1 for none. */
    private int field_1780 = -1;

    public class_312(class_310 minecraft) {
        this.minecraft = minecraft;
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
