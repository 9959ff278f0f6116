/*
 * Wraps the game's button with the mod's sizing and style. A height of 0 becomes 20, a null
 * onPress becomes a no-op, and the label-only constructor sizes the width to the label. The
 * setters write the inherited visibility, enabled and height fields directly. Drawing uses the
 * game's look unless defaultStyle is off. It then draws optional solid and hover-shaded fills,
 * with the label greyed when disabled.
 */
package journeymap.client.ui.component.buttons;

import journeymap.client.Constants;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_7919;

/**
 * The mod's button: sized to its label unless given a size, with visibility, enabled state,
 * string tooltips and an optional plain (non-default) style.
 */
public class Button extends class_4185
{
    protected boolean defaultStyle = true;
    protected boolean drawBackground = true;
    protected boolean renderSolidBackground = false;
    protected int labelColor = 0xFFFFFF;

    public Button(String label, class_4185.class_4241 onPress)
    {
        // Built with width 0 because fitWidth needs the message set by the super constructor. A
        // 40-pixel label then gives 48.
        this(0, 20, class_2561.method_43470(label), onPress);
        this.method_25358(fitWidth(class_310.method_1551().field_1772));
    }

    public Button(int width, int height, String label, class_4185.class_4241 onPress)
    {
        this(width, height, class_2561.method_43470(label), onPress);
    }

    /**
     * A height of 0 is the standard button height, 20.
     */
    public Button(int width, int height, class_2561 label, class_4185.class_4241 onPress)
    {
        super(0, 0, width, height == 0 ? 20 : height, label, onPress == null ? b -> {} : onPress, field_40754);
    }

    public int fitWidth(class_327 font)
    {
        return font.method_27525(this.method_25369()) + 8;
    }

    public void setVisible(boolean visible)
    {
        this.field_22764 = visible;
    }

    public void setEnabled(boolean enabled)
    {
        this.field_22763 = enabled;
    }

    public void setHeight(int height)
    {
        this.field_22759 = height;
    }

    public void setDefaultStyle(boolean defaultStyle)
    {
        this.defaultStyle = defaultStyle;
    }

    public void setDrawBackground(boolean drawBackground)
    {
        this.drawBackground = drawBackground;
    }

    public void setRenderSolidBackground(boolean renderSolidBackground)
    {
        this.renderSolidBackground = renderSolidBackground;
    }

    public void setTooltip(String... lines)
    {
        // The lines are joined with newlines into one tooltip; null or no lines removes the
        // tooltip.
        this.method_47400(lines == null || lines.length == 0 ? null : class_7919.method_47407(Constants.getStringTextComponent(String.join("\n", lines))));
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        if (defaultStyle)
        {
            super.method_48579(graphics, mouseX, mouseY, partialTick);
            return;
        }
        // Both fills may be drawn, solid black first and the translucent one over it.
        if (renderSolidBackground)
        {
            graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0xFF000000);
        }
        if (drawBackground)
        {
            // Light white while hovered, dark translucent otherwise.
            graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, this.method_25367() ? 0x60FFFFFF : 0x40000000);
        }
        // Disabled buttons use grey 0xA0A0A0 whatever labelColor holds.
        this.method_48589(graphics, class_310.method_1551().field_1772, this.field_22763 ? labelColor : 0xA0A0A0);
    }
}
