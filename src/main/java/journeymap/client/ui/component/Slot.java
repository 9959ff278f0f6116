package journeymap.client.ui.component;

import java.util.Collection;
import java.util.List;

import journeymap.client.ui.option.SlotMetadata;

import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_8016;
import net.minecraft.class_8023;
import net.minecraft.class_8030;

/**
 * One row of a ScrollListPane. It carries metadata (tooltips) for its parts and can expand into
 * child rows.
 */
public abstract class Slot<T> extends class_4265.class_4266<Slot<T>>
{
    /**
     * Both are set by ScrollListPane.updateSlots. Before that the column width is 0 and the bounds
     * are empty.
     */
    ScrollListPane<?> pane;
    int index;

    public abstract Collection<SlotMetadata<T>> getMetadata();

    public abstract List<? extends Slot<T>> getChildSlots(int listWidth, int columnWidth);

    public abstract SlotMetadata<T> getLastPressed();

    public abstract SlotMetadata getCurrentTooltip();

    public SlotMetadata getCurrentTooltip(int mouseX, int mouseY)
    {
        return getCurrentTooltip();
    }

    public abstract void setEnabled(boolean enabled);

    public abstract boolean contains(SlotMetadata<T> slotMetadata);

    public int getColumnWidth()
    {
        return pane == null ? 0 : pane.method_25322();
    }

    /**
     * A click on the row takes it (the list then focuses the row and lets it be dragged); the row
     * does not pass clicks on to its widgets: the list or screen holding it does that.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button)
    {
        // Any click inside the row is taken, whatever the button.
        return this.method_25405(mouseX, mouseY);
    }

    @Override
    public List<? extends class_364> method_25396()
    {
        // By default a row has no widgets.
        return List.of();
    }

    /**
     * The path to the row's widget at the index (its first one when the index is out of range).
     */
    public class_8016 focusPathAtIndex(class_8023.class_8024 navigation, int index)
    {
        List<? extends class_364> children = method_25396();
        // An out-of-range index falls back to the first widget.
        return class_8016.method_48192(this, class_8016.method_48193(children.get(index >= 0 && index < children.size() ? index : 0)));
    }

    /**
     * The bounds of this row in its list.
     */
    @Override
    public class_8030 method_48202()
    {
        return pane == null ? class_8030.method_48248() : pane.rowRectangle(index);
    }
}
