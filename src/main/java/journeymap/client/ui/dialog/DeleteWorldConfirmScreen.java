/*
 * Extends the class_410 confirmation screen with a checkbox placed above its buttons. The answer
 * callback sends both the yes/no result and the checkbox's toggled state to deleteMapData.
 */
package journeymap.client.ui.dialog;

import java.util.function.BiConsumer;

import journeymap.client.ui.component.buttons.CheckBox;

import net.minecraft.class_2561;
import net.minecraft.class_410;
import net.minecraft.class_5251;
import net.minecraft.class_7919;

public class DeleteWorldConfirmScreen extends class_410 {

    final BiConsumer<Boolean, Boolean> deleteMapData;
    private CheckBox checkBox;

    public DeleteWorldConfirmScreen( BiConsumer<Boolean, Boolean> deleteMapData, class_2561 title, class_2561 message, class_2561 yesButton, class_2561 noButton, CheckBox checkBox) {
        // The checkbox is read inside the callback, so its state is taken at the moment of the
        // answer, not at construction.
        super((delete) ->  deleteMapData.accept(delete, checkBox.getToggled()), title, message, yesButton, noButton);
        this.deleteMapData = deleteMapData;
        this.checkBox = checkBox;
    }

    @Override
    protected void method_37051(int y) {
        // Centring uses the label's text width, not the widget's own width.
        int checkBoxWidth = this.field_22787.field_1772.method_27525(checkBox.method_25369());
        // place the checkbox centered just above the buttons
        checkBox.method_48229((field_22789 / 2) - (checkBoxWidth / 2), y - 20);
        // Registered before super adds the buttons.
        this.method_37052(checkBox);
        super.method_37051(y);
    }

    public static CheckBox getCheckBox(){
        // Starts checked, and the label is then replaced with a version coloured 0xFF0000.
        CheckBox checkbox = new CheckBox(class_2561.method_43471("jm.delete.data").getString(), true);
        checkbox.method_25355(class_2561.method_43471("jm.delete.data").method_27694(c -> c.method_27703(class_5251.method_27717(0xFF0000))));
        checkbox.method_47400(class_7919.method_47407(class_2561.method_43471("jm.delete.data.tooltip")));
        return checkbox;
    }
}
