// Stand-in for Minecraft's StringWidget (class_7842): a one-line label as wide as its text.
package net.minecraft;

public class class_7842 extends class_8130 {
    public class_7842(class_2561 message, class_327 font) {
        super(0, 0, font.method_27525(message), font.field_2000, message, font);
        this.field_22763 = false;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_27535(method_48977(), method_25369(), method_46426(), method_46427(), method_48979());
    }
}
