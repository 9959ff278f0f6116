package journeymap.client.ui.component.dropdown;

import net.minecraft.class_4185;

/**
 * A dropdown of actions: its label stays, and each picked item runs its own action through its
 * parent.
 */
public class ActionsDropDownButton extends DropDownButton
{
    public ActionsDropDownButton(String label, class_4185.class_4241 onPress)
    {
        super(label, onPress);
    }

    @Override
    public void setSelected(DropDownItem item)
    {
        // Runs the item's own action without storing it as selected, so the button label never
        // changes.
        item.press();
    }
}
