/*
 * Draws a slider handle over a config-bound field button, with its horizontal position taken from
 * the value each subclass returns from getSliderValue.
 */
package journeymap.client.ui.component.buttons;

import journeymap.client.ui.GuiUtils;
import journeymap.common.properties.config.ConfigField;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * An abstract implementation of a slider GUI.
 */
public abstract class AbstractSliderButton extends FieldButton {
    public AbstractSliderButton(ConfigField<?> configField, String text) {
        super(configField, text);
    }

    public AbstractSliderButton(ConfigField<?> configField, String text, class_4185.class_4241 onPress) {
        super(configField, text, onPress);
    }

    public AbstractSliderButton(ConfigField<?> configField, int width, int height, String text, class_4185.class_4241 onPress) {
        super(configField, width, height, text, onPress);
    }

    @Override
    protected void renderBg(class_332 graphics, class_310 minecraft, int mouseX, int mouseY) {
        double sliderValue = this.getSliderValue();
        // The handle is 8 pixels wide and moves across the width minus 10, starting 1 pixel in. On
        // a 110-wide button at 0.5, it sits 1 + 50 = 51 pixels from the left, and at 1.0 it ends 1
        // pixel short of the right edge.
        GuiUtils.drawContinuousTexturedBox(graphics, field_22757, super.method_46426() + 1 + (int)(sliderValue * (float)(field_22758 - 10)), super.method_46427() + 1, 0, 66, 8, field_22759 - 2, 200, 20, 2, 3, 2, 2, 0.0F);
    }

    /**
     * Gets the value of the slider.
     */
    public abstract double getSliderValue();
}
