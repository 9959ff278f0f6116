package journeymap.client.ui.component.dropdown;

/**
 * What a dropdown item tells when it is picked.
 */
public interface SelectableParent
{
    /**
     * Called with the item clicked in an open list.
     */
    void setSelected(DropDownItem item);
}
