/*
 * Builds a vertical list of buttons, one per option, for each category shown. For every category
 * it adds the category's heading, then the options of that category from the core, active minimap
 * and waypoint property sets, in that order. Each button's text comes from label, which reads the
 * option's current value. A click calls next, which changes and saves the value, and then the same
 * button's text is rebuilt from label. The footer's Close button returns to the screen passed to
 * the constructor.
 */
package journeymap.client.ui.option;

import java.util.List;

import journeymap.api.v2.common.option.KeyedEnum;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.properties.ClientCategory;
import journeymap.client.properties.ClientPropertiesBase;
import journeymap.client.ui.component.buttons.FieldButton;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.screens.JmUI;
import journeymap.common.properties.config.BooleanField;
import journeymap.common.properties.config.ConfigField;
import journeymap.common.properties.config.EnumField;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_7847;
import net.minecraft.class_7940;

/**
 * The options screen: the chosen categories (all when none are given), each with a button per option showing its
 * name and value, and Close, which returns to the opener. A click flips an on/off option or moves a choice to its
 * next value, and saves the options.
 */
public class ClientOptionsManager extends JmUI {
    private final ClientCategory[] categories;

    public ClientOptionsManager(net.minecraft.class_437 returnDisplay, ClientCategory... categories) {
        super(Constants.getString("jm.common.options"), true, returnDisplay);
        // Calling with no categories, as in new ClientOptionsManager(parent), falls back to every
        // ClientCategory value.
        this.categories = categories.length > 0 ? categories : ClientCategory.values();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        LinearLayout list = LinearLayout.vertical(2);
        JourneymapClient jm = JourneymapClient.getInstance();
        for (ClientCategory category : categories) {
            list.addChild(new class_7940(class_2561.method_43471(category.key), this.field_22793), class_7847.method_46481().method_46467());
            // A property set with no options in this category adds no buttons, so a category's
            // heading may stand with few or none beneath it.
            for (ClientPropertiesBase properties : List.of(jm.getCoreProperties(), jm.getActiveMiniMapProperties(), jm.getWaypointProperties())) {
                // Each button is 260 wide and keeps its key and field, so its text can be rebuilt
                // after each click.
                properties.getOptions(category).forEach((key, field) -> list.addChild(new FieldButton(field, 260, 0, label(key, field), b -> {
                    next(field);
                    // The text is rebuilt after next has run, so the button shows the value just
                    // saved.
                    b.method_25355(class_2561.method_43470(label(key, field)));
                }), class_7847.method_46481().method_46467()));
            }
        }
        contentLayout.method_46444(list, class_7847.method_46481().method_46467());
        footerLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.close"), b -> closeAndReturn()).method_46431(), class_7847.method_46481().method_46467());
    }

    private static String label(String key, ConfigField<?> field) {
        Object value = field.get();
        // Booleans show the translated on or off, KeyedEnum values show their translated key, and
        // anything else goes through String.valueOf, so a null value reads "null".
        String text = value instanceof Boolean on ? Constants.getString(on ? "options.on" : "options.off")
                : value instanceof KeyedEnum keyed ? Constants.getString(keyed.getKey()) : String.valueOf(value);
        return Constants.getString(key) + ": " + text;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void next(ConfigField<?> field) {
        if (field instanceof BooleanField on) {
            on.set(!on.get());
        } else if (field instanceof EnumField choice) {
            // The valid values are copied into a list to get indexes, and the next one wraps
            // around. For example, with three values and the current one at index 2, (2 + 1) % 3 =
            // 0 returns to the first. A current value not in the list gives indexOf -1, which also
            // selects index 0.
            List<?> values = List.copyOf(choice.getValidValues());
            choice.set((Enum) values.get((values.indexOf(choice.get()) + 1) % values.size()));
        }
        // Every click saves, including for fields that are neither boolean nor enum, whose value
        // stays as it was.
        field.save();
    }
}
