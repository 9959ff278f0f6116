/*
 * An overlay screen that lists a dropdown's items in a vertical column just below the button. Each
 * item is at least paneWidth wide and as tall as the button. On init every item is added as a
 * widget and positioned; setPaneWidth positions them again with the new width. A mouse click
 * closes the pane first, and then, if it landed on an item, forwards the click to that item so its
 * own handler reports the pick.
 */
package journeymap.client.ui.component.dropdown;

import java.util.List;

import journeymap.api.v2.client.ui.component.LayeredScreen;
import journeymap.client.ui.component.layouts.LinearLayout;

import net.minecraft.class_332;

/**
 * The open list of a dropdown, drawn over the screen below its button. A click on an item closes
 * the list and picks the item; a click elsewhere only closes it.
 */
public class DropDownPane extends LayeredScreen
{
    private final DropDownButton button;
    private final List<DropDownItem> items;
    private int paneWidth;

    public DropDownPane(DropDownButton button, List<DropDownItem> items, int paneWidth)
    {
        // Uses the button's current message as the screen title.
        super(button.method_25369());
        this.button = button;
        this.items = items;
        this.paneWidth = paneWidth;
    }

    public void setPaneWidth(int paneWidth)
    {
        this.paneWidth = paneWidth;
        // Re-runs the layout at once so the new width applies.
        this.method_48640();
    }

    @Override
    protected void method_25426()
    {
        this.items.forEach(this::method_37063);
        this.method_48640();
    }

    @Override
    protected void method_48640()
    {
        LinearLayout column = LinearLayout.vertical(0);
        for (DropDownItem item : this.items)
        {
            // An item whose own fit width exceeds paneWidth is widened so long labels fit, e.g.
            // paneWidth 80 and a label fitting 95 give 95; the client's font is used while the
            // screen's font is still null.
            item.method_25358(Math.max(this.paneWidth, item.fitWidth(this.field_22793 != null ? this.field_22793 : this.minecraftFont())));
            item.setHeight(this.button.method_25364());
            column.addChild(item);
        }
        column.method_48222();
        // Moved after arranging, so the whole column shifts with it to the spot right below the
        // button.
        column.method_48229(this.button.method_46426(), this.button.method_46427() + this.button.method_25364());
    }

    private net.minecraft.class_327 minecraftFont()
    {
        return net.minecraft.class_310.method_1551().field_1772;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int mouseButton)
    {
        for (DropDownItem item : this.items)
        {
            if (item.method_25405(mouseX, mouseY))
            {
                // The pane is closed before the click reaches the item.
                this.method_25419();
                return item.method_25402(mouseX, mouseY, mouseButton);
            }
        }
        this.method_25419();
        // A click outside every item still counts as handled, so it only closes the pane.
        return true;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        this.renderBackgroundLayer(graphics, partialTick);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }
}
