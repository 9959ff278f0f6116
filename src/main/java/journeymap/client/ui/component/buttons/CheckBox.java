/*
 * Draws a 10-pixel box with an optional label to its right, in a button 12 high. Pressing flips
 * toggled first and then calls the inherited press, so onPress reads the new state. Pressing a
 * disabled box changes nothing. Width is recomputed from fitWidth whenever drawText changes.
 */
package journeymap.client.ui.component.buttons;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * A box that toggles when pressed, then runs its onPress, which reads the new state.
 */
public class CheckBox extends Button
{
    private static final int BOX = 10;
    private boolean toggled;
    private boolean drawText = true;

    public CheckBox(String label, boolean toggled)
    {
        this(label, toggled, null);
    }

    public CheckBox(String label, boolean toggled, class_4185.class_4241 onPress)
    {
        super(0, BOX + 2, class_2561.method_43470(label), onPress);
        this.toggled = toggled;
        this.method_25358(fitWidth(class_310.method_1551().field_1772));
    }

    @Override
    public int fitWidth(class_327 font)
    {
        // With text the width is the box, a 4-pixel gap and the label: a 30-pixel label gives 44.
        // Without text it is 12.
        return drawText ? BOX + 4 + font.method_27525(this.method_25369()) : BOX + 2;
    }

    public Boolean getToggled()
    {
        return toggled;
    }

    public void setToggled(Boolean toggled)
    {
        this.toggled = toggled;
    }

    public void setDrawText(boolean drawText)
    {
        this.drawText = drawText;
        this.method_25358(fitWidth(class_310.method_1551().field_1772));
    }

    @Override
    public void method_25306()
    {
        // A disabled box neither toggles nor runs onPress.
        if (this.field_22763)
        {
            this.toggled = !this.toggled;
            super.method_25306();
        }
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        class_327 font = class_310.method_1551().field_1772;
        // Centres the box vertically: height 12 puts it 1 pixel down.
        int top = method_46427() + (field_22759 - BOX) / 2;
        graphics.method_25294(method_46426(), top, method_46426() + BOX, top + BOX, this.method_25367() ? 0xFFFFFFFF : 0xFFA0A0A0);
        // An inner black fill inset by 1 leaves a 1-pixel border, white when hovered and grey
        // otherwise.
        graphics.method_25294(method_46426() + 1, top + 1, method_46426() + BOX - 1, top + BOX - 1, 0xFF000000);
        if (toggled)
        {
            graphics.method_25303(font, "x", method_46426() + 2, top + 1, 0xFFFFFF);
        }
        if (drawText)
        {
            // The label starts 4 pixels after the box, centred for 8-pixel text: (12 - 8) / 2 = 2
            // pixels down.
            graphics.method_27535(font, this.method_25369(), method_46426() + BOX + 4, method_46427() + (field_22759 - 8) / 2, this.field_22763 ? labelColor : 0xA0A0A0);
        }
    }
}
