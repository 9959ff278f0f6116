/*
 * A button that draws itself as usual and then calls renderBg with the running client, giving
 * subclasses a hook that paints over the finished button each frame.
 */
package journeymap.client.ui.component.buttons;

import journeymap.common.properties.config.ConfigField;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * A button bound to an option field; subclasses draw the field's value over the button in renderBg.
 */
public class FieldButton extends Button
{
    public FieldButton(ConfigField<?> field, String label)
    {
        this(field, label, null);
    }

    public FieldButton(ConfigField<?> field, String label, class_4185.class_4241 onPress)
    {
        super(label, onPress);
    }

    public FieldButton(ConfigField<?> field, int width, int height, String label, class_4185.class_4241 onPress)
    {
        super(width, height, label, onPress);
    }

    /**
     * Empty here, so a plain FieldButton shows only the base button.
     */
    protected void renderBg(class_332 graphics, class_310 minecraft, int mouseX, int mouseY)
    {
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        super.method_48579(graphics, mouseX, mouseY, partialTick);
        // Runs after the base draw, so whatever renderBg paints lands on top of the button.
        this.renderBg(graphics, class_310.method_1551(), mouseX, mouseY);
    }
}
