/*
 * Provides a drop-down button for choosing between the "blocks" and "biomes" palettes. The current
 * choice is stored in a static field that every instance shares. The constructor builds the two
 * items and preselects the one whose id matches that field, or the first item if none matches.
 * Each later selection writes the field and relabels the button.
 */
package journeymap.client.ui.colorpalette;

import com.google.common.collect.Lists;

import java.util.List;

import journeymap.client.Constants;
import journeymap.client.ui.component.dropdown.DropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;

import net.minecraft.class_2561;
import net.minecraft.class_4185;

public class ModeDropDownButton extends DropDownButton {

    /**
     * Package-visible and static, so the choice outlives any single button and starts as "blocks".
     */
    static String currentPalette = "blocks";

    public ModeDropDownButton(class_4185.class_4241 onPress) {
        super("", onPress);
        this.setItems(createListItems());
        // Starts on the remembered palette, so a rebuilt button keeps the last choice.
        setSelected(items.stream().filter(item -> item.getId().equals(currentPalette)).findFirst().orElse(items.get(0)));

    }

    private List<DropDownItem> createListItems() {
        List<DropDownItem> list = Lists.newArrayList();
        list.add(new DropDownItem(this, "blocks", Constants.getString("jm.colorpalette.mode_blocks"), ""));
        list.add(new DropDownItem(this, "biomes", Constants.getString("jm.colorpalette.mode_biomes"), ""));
        return list;
    }

    @Override
    public void setSelected(DropDownItem selectedButton) {
        // The cast relies on ids being Strings, which holds for the items built in
        // createListItems.
        currentPalette = (String) selectedButton.getId();
        super.setSelected(selectedButton);
        // Relabels the button only after the super call, so the label reflects whatever that call
        // leaves in selected.
        method_25355(class_2561.method_43470(selected.getLabel()));
    }
}
