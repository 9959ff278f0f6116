/*
 * Radio-button list built from an EnumField, offering its valid values with its current value
 * preselected and labelling each button from the enum's key.
 */
package journeymap.client.ui.component.widgets;

import journeymap.api.v2.common.option.KeyedEnum;
import journeymap.client.ui.component.buttons.RadioButton;
import journeymap.common.properties.config.EnumField;

import net.minecraft.class_2561;
import net.minecraft.class_7919;

public class PropertiesRadioButtonListWidget<T extends Enum<?>> extends RadioButtonListWidget<T> {

    public PropertiesRadioButtonListWidget(String titleKey, EnumField<T> values, OnChange<T> onChange) {
        super(titleKey, values.getValidValues(), values.get(), onChange);
    }

    @Override
    protected RadioButton createRadioButton(T value) {
        // Every value must implement KeyedEnum, or this cast throws ClassCastException. The label
        // uses getKey(), and the tooltip uses the same key with ".tooltip" appended.
        var keyedEnum = (KeyedEnum) value;
        RadioButton.TextRadioButton button = new RadioButton.TextRadioButton(8, 8, class_2561.method_43471(keyedEnum.getKey()), value == enabledValue, this::onPress);
        button.method_47400(class_7919.method_47407(class_2561.method_43471(keyedEnum.getKey() + ".tooltip")));
        return button;
    }
}
