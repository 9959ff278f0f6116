/*
 * An entry of a dropdown that holds an id and a label. Its own click handler reports it to the
 * parent through setSelected, while press runs the separate, optional action, and only while the
 * item is active.
 */
package journeymap.client.ui.component.dropdown;

import journeymap.client.ui.component.buttons.Button;

import net.minecraft.class_4185;

/**
 * One entry of a dropdown. Clicking it tells its parent it was picked; press runs its own action.
 */
public class DropDownItem extends Button
{
    private final Object id;
    private final String label;
    private final class_4185.class_4241 action;

    public DropDownItem(SelectableParent parent, Object id, String label)
    {
        this(parent, id, label, null);
    }

    public DropDownItem(SelectableParent parent, Object id, String label, String... tooltip)
    {
        this(parent, id, label, null, tooltip);
    }

    public DropDownItem(SelectableParent parent, Object id, String label, class_4185.class_4241 onPress, String... tooltip)
    {
        // The handler casts the pressed button back to DropDownItem, which holds because the
        // handler is only attached to this item.
        super(label, b -> parent.setSelected((DropDownItem) b));
        this.id = id;
        this.label = label;
        this.action = onPress;
        this.setDefaultStyle(false);
        // A tooltip is set only when the joined lines are non-empty; e.g. a single empty string is
        // skipped.
        if (tooltip != null && tooltip.length > 0 && !String.join("", tooltip).isEmpty())
        {
            this.setTooltip(tooltip);
        }
    }

    public Object getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    public void press()
    {
        // Does nothing without an action or while field_22763 is false.
        if (this.action != null && this.field_22763)
        {
            this.action.onPress(this);
        }
    }
}
