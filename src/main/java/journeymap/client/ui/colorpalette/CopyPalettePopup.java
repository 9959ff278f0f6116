/*
 * Shows a popup that asks how a color palette should be copied and hands the answer back as a
 * Mode. Initialization adds a heading built from the screen title, then four buttons. The first
 * three each close the popup with one Mode, while the last closes it with null, so callers must
 * read null as no choice. Every widget is added to the layout before the layout's children are
 * registered with the screen.
 */
package journeymap.client.ui.colorpalette;

import journeymap.client.ui.component.buttons.Button;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5244;
import net.minecraft.class_7940;

public class CopyPalettePopup extends PopupButtonScreen<CopyPalettePopup.Mode> {

    public CopyPalettePopup() {
        super(class_2561.method_43471("jm.colorpalette.copy_dialog"));
    }

    @Override
    public void method_25426() {
        this.layout.defaultChildLayoutSetting().method_46467();
        this.layout.addChild(new class_7940(this.field_22785.method_27661().method_27692(class_124.field_1067), this.field_22793).method_48984(150).method_48981(true));

        class_2561 label = class_2561.method_43471("jm.colorpalette.copy_all");
        // Each button's width is the measured width of its own label plus 10, so the buttons fit
        // their translated text.
        this.layout.addChild(Button.method_46430(label, b -> this.setResponseAndClose(Mode.CopyAllAndReplace)).method_46432(this.field_22793.method_27525(label) + 10).method_46431());
        label = class_2561.method_43471("jm.colorpalette.copy_existing");
        this.layout.addChild(Button.method_46430(label, b -> this.setResponseAndClose(Mode.CopyExistingAndReplace)).method_46432(this.field_22793.method_27525(label) + 10).method_46431());
        label = class_2561.method_43471("jm.colorpalette.copy_non_existing");
        this.layout.addChild(Button.method_46430(label, b -> this.setResponseAndClose(Mode.CopyNonExisting)).method_46432(this.field_22793.method_27525(label) + 10).method_46431());
        // The cancel button closes with a null response, since Mode has no value for cancelling.
        this.layout.addChild(Button.method_46430(class_5244.field_24335, b -> this.setResponseAndClose(null)).method_46432(this.field_22793.method_27525(class_5244.field_24335) + 10).method_46431());

        // Register every widget of the layout with the screen
        this.layout.method_48206(child -> {
            this.method_37063(child);
        });

        this.method_48640();
    }

    /**
     * Every Mode is produced by exactly one button, and no button produces a cancel Mode.
     */
    public enum Mode {
        CopyAllAndReplace, CopyExistingAndReplace, CopyNonExisting
    }
}
