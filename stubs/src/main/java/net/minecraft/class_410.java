// Stand-in for Minecraft's ConfirmScreen (class_410): a question with a yes and a no button that answer a callback.
package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

public class class_410 extends class_437 {
    private final class_2561 message;
    /** yesButton */
    protected class_2561 field_2402;
    /** noButton */
    protected class_2561 field_2399;
    /** callback */
    protected final BooleanConsumer field_2403;

    public class_410(BooleanConsumer callback, class_2561 title, class_2561 message, class_2561 yesButton, class_2561 noButton) {
        super(title);
        this.field_2403 = callback;
        this.message = message;
        this.field_2402 = yesButton;
        this.field_2399 = noButton;
    }

    @Override
    protected void method_25426() {
        // The message is drawn unwrapped, and the button row is placed as if it were always two
        // font lines high; the real screen measures its wrapped lines.
        this.method_37051(class_3532.method_15340(90 + 2 * this.field_22793.field_2000 + 20, this.field_22790 / 6 + 96, this.field_22790 - 24));
    }

    /** addButtons */
    protected void method_37051(int y) {
        this.method_37052(class_4185.method_46430(this.field_2402, b -> this.field_2403.accept(true)).method_46434(this.field_22789 / 2 - 155, y, 150, 20).method_46431());
        this.method_37052(class_4185.method_46430(this.field_2399, b -> this.field_2403.accept(false)).method_46434(this.field_22789 / 2 + 5, y, 150, 20).method_46431());
    }

    /** addExitButton */
    protected void method_37052(class_4185 button) {
        this.method_37063(button);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 70, 0xFFFFFF);
        graphics.method_27534(this.field_22793, this.message, this.field_22789 / 2, 90, 0xFFFFFF);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            this.field_2403.accept(false);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
