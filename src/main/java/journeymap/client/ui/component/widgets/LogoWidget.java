/*
 * Shows the logo texture scaled against a supplied scale factor, padded on every side. The width
 * and height are recomputed from the supplier on each query and each draw, so the widget follows
 * scale changes without being rebuilt. The size passed to the constructor is only the value at
 * creation. The narration, sound, focus-navigation and method_37303 hooks are stubbed.
 */
package journeymap.client.ui.component.widgets;

import java.util.function.DoubleSupplier;

import journeymap.client.texture.TextureCache;

import net.minecraft.class_1144;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_5244;
import net.minecraft.class_6382;
import net.minecraft.class_8016;
import net.minecraft.class_8023;

/**
 * Logo widget
 */
public class LogoWidget extends class_339 {

    private static final int TEX_WIDTH = 60;
    private static final int PADDING = 3;

    private final DoubleSupplier scaleFactorSupplier;

    public LogoWidget(DoubleSupplier scaleFactorSupplier) {
        super(0, 0,
            calculateWidth(scaleFactorSupplier) + 2 * PADDING,
            calculateWidth(scaleFactorSupplier) + 2 * PADDING, class_5244.field_39003);
        this.scaleFactorSupplier = scaleFactorSupplier;
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {

    }

    @Override
    public void method_25354(class_1144 soundHandler) {

    }

    @Override
    public boolean method_37303() {
        return false;
    }

    @Override
    public class_8016 method_48205(class_8023 focusNavigationEvent) {
        return null;
    }

    @Override
    public int method_25368() {
        return calculateWidth(scaleFactorSupplier) + 2 * PADDING;
    }

    @Override
    public int method_25364() {
        return calculateWidth(scaleFactorSupplier) + 2 * PADDING;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        int texWidth = calculateWidth(scaleFactorSupplier);
        // The full 60x60 source texture is drawn into a texWidth square, inset by PADDING from the
        // widget's corner.
        graphics.method_25293(TextureCache.Logo, this.method_46426() + PADDING, this.method_46427() + PADDING,
            texWidth, texWidth, 0, 0, TEX_WIDTH, TEX_WIDTH,
            TEX_WIDTH, TEX_WIDTH);
    }

    private static int calculateWidth(DoubleSupplier scaleFactorSupplier) {
        // The result is half of the 60-pixel texture divided by the scale. A factor of 2.0 gives
        // 60/2/2 = 15, so the widget is 15+2*3 = 21 pixels square, and a factor of 1.0 gives 30
        // and 36. The cast truncates toward zero.
        return (int) ((TEX_WIDTH / scaleFactorSupplier.getAsDouble()) / 2);
    }
}
