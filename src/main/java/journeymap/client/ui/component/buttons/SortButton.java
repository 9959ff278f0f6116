/*
 * A column-header button that keeps a sort key and direction; while setSorting marks it as the
 * active column, its label gains an up arrow for ascending or a down arrow for descending.
 */
package journeymap.client.ui.component.buttons;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;

/**
 * A column header that sorts by its key, ascending or descending; the column sorted by shows an
 * arrow.
 */
public class SortButton extends Button
{
    private final String label;
    private final String key;
    private boolean ascending;
    private boolean sorting;

    public SortButton(String label, String key, boolean ascending, class_4185.class_4241 onPress)
    {
        super(label, onPress);
        this.label = label;
        this.key = key;
        this.ascending = ascending;
        // Width is fixed once, from the label plus an arrow and 8 pixels of padding, so the button
        // does not resize when the arrow appears or disappears.
        this.method_25358(class_310.method_1551().field_1772.method_1727(label + " \u25b2") + 8);
        updateLabel();
    }

    public void toggle()
    {
        // Flips only the direction; whether the arrow shows still depends on sorting.
        this.ascending = !this.ascending;
        updateLabel();
    }

    public boolean getToggled()
    {
        return ascending;
    }

    public String getKey()
    {
        return key;
    }

    public void setSorting(boolean sorting)
    {
        this.sorting = sorting;
        updateLabel();
    }

    private void updateLabel()
    {
        this.method_25355(class_2561.method_43470(sorting ? label + (ascending ? " \u25b2" : " \u25bc") : label));
    }
}
