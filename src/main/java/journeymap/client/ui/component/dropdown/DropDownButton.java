package journeymap.client.ui.component.dropdown;

import java.util.List;
import java.util.Objects;

import journeymap.client.ui.component.buttons.Button;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;

/**
 * A button showing the selected item's label; pressing it opens the list of items. Picking an
 * item selects it and runs the button's onPress with the item.
 */
public class DropDownButton extends Button implements SelectableParent
{
    protected List<DropDownItem> items = List.of();
    protected DropDownItem selected;
    protected boolean scaleButtonWidth = true;
    protected int buttonBuffer = 8;
    protected int paneWidth;
    protected DropDownPane paneScreen;
    private final class_4185.class_4241 onSelect;

    public DropDownButton(String label, class_4185.class_4241 onPress)
    {
        super(label, null);
        // A null onPress becomes a no-op, so setSelected can always call it.
        this.onSelect = onPress == null ? b -> {} : onPress;
        // The list is as wide as the button until setItems widens it.
        this.paneWidth = this.method_25368();
    }

    public void setItems(List<DropDownItem> items)
    {
        // The list is kept as given, not copied.
        this.items = items;
        if (this.scaleButtonWidth)
        {
            // Width only grows. For example, a 60-wide button with an item needing 90 becomes 98
            // with the 8-pixel buffer.
            int width = this.method_25368();
            for (DropDownItem item : items)
            {
                width = Math.max(width, item.fitWidth(class_310.method_1551().field_1772) + this.buttonBuffer);
            }
            this.method_25358(width);
            this.paneWidth = width;
        }
    }

    public DropDownItem getSelected()
    {
        return selected;
    }

    @Override
    public void setSelected(DropDownItem item)
    {
        // The item must not be null, since its label is read right away.
        this.selected = item;
        this.method_25355(class_2561.method_43470(item.getLabel()));
        this.onSelect.onPress(item);
    }

    /**
     * Selects the item with the id without running onPress; no item matches a null or unknown id.
     */
    public void setSelectedId(Object id)
    {
        // An unmatched id clears the selection but leaves the old label showing.
        this.selected = this.items.stream().filter(item -> Objects.equals(item.getId(), id)).findFirst().orElse(null);
        if (this.selected != null)
        {
            this.method_25355(class_2561.method_43470(this.selected.getLabel()));
        }
    }

    @Override
    public void method_25306()
    {
        // With no items, pressing opens nothing.
        if (!this.items.isEmpty())
        {
            // A new pane is built on each press.
            this.paneScreen = new DropDownPane(this, this.items, this.paneWidth);
            this.paneScreen.display();
        }
    }
}
