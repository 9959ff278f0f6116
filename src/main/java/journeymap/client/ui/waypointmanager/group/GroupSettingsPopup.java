/*
 * Lets the user change waypoint group display settings through checkboxes in a popup, then save or
 * cancel. Each checkbox starts from the value WaypointGroupStore holds under its key. A toggle
 * only records the new value in valueMap. Save writes every recorded key back to the store and
 * closes with true; cancel drops the recorded values and closes with false.
 */
package journeymap.client.ui.waypointmanager.group;

import java.util.HashMap;
import java.util.Map;

import journeymap.client.Constants;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.GridLayout;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.common.waypoint.WaypointGroupStore;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_7842;
import net.minecraft.class_7847;
import net.minecraft.class_7919;

public class GroupSettingsPopup extends PopupButtonScreen<Boolean> {

    /**
     * Maps a setting key to the toggled value as text. Only checkboxes the user toggled get an
     * entry, so untouched settings are never written back.
     */
    private final Map<String, String> valueMap = new HashMap<>();

    public GroupSettingsPopup(){
        super(class_2561.method_43471("jm.waypoint.group.edit_settings.title"));
    }

    public void method_25426() {
        GridLayout gridLayout = new GridLayout();
        LinearLayout bottomRowLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);

        // The bottom row is added after the grid, so the save and cancel buttons come after the
        // settings.
        layout.addChild(gridLayout);
        layout.addChild(bottomRowLayout, class_7847.method_46481().method_46467());

        gridLayout.columnSpacing(6);
        gridLayout.rowSpacing(4);

        // Grid positions step by two: the hotkey label and three checkboxes share second
        // coordinate 0, and the custom label and its checkbox share 2.
        gridLayout.addChild(new class_7842(
                class_2561.method_43471("jm.common.hotkeys_keybinding_category").method_27692(class_124.field_1073),
                this.field_22793
        ), 0, 0).method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.group.edit_settings.journeymap.tooltip")));

        gridLayout.addChild(checkbox(Constants.getString("jm.waypoint.group.edit_settings.hide_all"), "hide_all"), 2, 0)
                .method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.group.edit_settings.hide_all.tooltip")));

        // The death-waypoint checkbox is stored under hide_empty_death, not under a hide_death
        // key.
        gridLayout.addChild(checkbox(Constants.getString("jm.waypoint.group.edit_settings.hide_death"),"hide_empty_death"), 4, 0)
                .method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.group.edit_settings.hide_death.tooltip")));

        gridLayout.addChild(checkbox(Constants.getString("jm.waypoint.group.edit_settings.hide_temp"),"hide_empty_temp"), 6, 0)
                .method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.group.edit_settings.hide_temp.tooltip")));

        gridLayout.addChild(new class_7842(
                class_2561.method_43471("jm.waypoint.group.edit_settings.custom").method_27692(class_124.field_1073),
                this.field_22793
        ), 0, 2).method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.group.edit_settings.custom.tooltip")));

        // The custom-group checkbox uses the plain hide_empty key.
        gridLayout.addChild(checkbox(Constants.getString("jm.waypoint.group.edit_settings.hide_custom"),"hide_empty"), 2, 2)
                .method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.group.edit_settings.hide_custom.tooltip")));

        // Save and cancel both go through exit, which decides whether valueMap is applied.
        bottomRowLayout.addChild(
                class_4185.method_46430(class_2561.method_43471("jm.waypoint.save"), b -> exit(false))
                        .method_46432(this.field_22793.method_27525(class_5244.field_41873) + 10).method_46431());

        bottomRowLayout.addChild(
                class_4185.method_46430(class_5244.field_24335, b -> exit(true))
                        .method_46432(this.field_22793.method_27525(class_5244.field_24335) + 10).method_46431());

        this.layout.method_48206(element -> {
            // Each widget is registered with the screen so it renders and receives input.
            this.method_37063(element);
        });

        this.method_48640();
    }

    private CheckBox checkbox(String title, String key) {
        // The default "false" is used when the store holds no value; parseBoolean turns any text
        // other than true, in any letter case, into false.
        var value = Boolean.parseBoolean(WaypointGroupStore.getDisplaySetting(key, "false"));
        // The callback stores the state after the toggle, so toggling twice records the original
        // value, which save then writes again unchanged.
        return new CheckBox(title, value, (button) -> valueMap.put(key, ((CheckBox)button).getToggled().toString()));
    }

    private void exit(boolean canceled) {
        if(!canceled) {
            // Entries are applied in HashMap iteration order, which is unspecified.
            valueMap.forEach(WaypointGroupStore::setDisplaySetting);
            setResponseAndClose(true);
        } else {
            setResponseAndClose(false);
        }
    }
}
