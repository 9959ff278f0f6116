/*
 * Builds the list of dimension items once, in the constructor, from the dimensions the waypoint
 * store has loaded. The "all" item always comes first and starts out selected. setDim later moves
 * the selection and the shown label by matching a dimension id, without running the press action.
 */
package journeymap.client.ui.waypointmanager;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.Constants;
import journeymap.client.data.WorldData;
import journeymap.client.ui.component.dropdown.DropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_2561;
import net.minecraft.class_4185;

/**
 * The manager's dimension filter: "all dimensions" (id null), then one item per known dimension
 * whose id is its WorldData.DimensionProvider.
 */
public class DimensionsDropDownButton extends DropDownButton {

    public DimensionsDropDownButton(class_4185.class_4241 onPress) {
        super(Constants.getString("jm.waypoint.dimension.all"), onPress);
        List<DropDownItem> items = new ArrayList<>();
        // The null id marks the all-dimensions item, and setDim matches it by that null.
        items.add(new DropDownItem(this, null, Constants.getString("jm.waypoint.dimension.all")));
        for (WorldData.DimensionProvider provider : WorldData.getDimensionProviders(WaypointStore.getInstance().getLoadedDimensions())) {
            items.add(new DropDownItem(this, provider, WorldData.getSafeDimensionName(provider)));
        }
        setItems(items);
        // Selecting the first item at the start matches the label passed to super, so the button
        // opens showing all dimensions.
        this.selected = items.get(0);
    }

    public void setButtonBuffer(int buttonBuffer) {
        this.buttonBuffer = buttonBuffer;
    }

    /**
     * Shows the item of the dimension id (all dimensions for null) without running onPress.
     */
    public void setDim(String dimId) {
        // For example, setDim(null) picks the item whose id is null. An id that no provider has
        // falls back to items.get(0), the all item.
        this.selected = items.stream()
            .filter(item -> dimId == null ? item.getId() == null
                : item.getId() instanceof WorldData.DimensionProvider p && dimId.equals(p.getDimensionId()))
            .findFirst().orElse(items.get(0));
        // The label is set here by hand because the selection is changed directly rather than
        // through a press.
        this.method_25355(class_2561.method_43470(this.selected.getLabel()));
    }
}
