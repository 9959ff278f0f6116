package journeymap.client.ui.waypointmanager;

import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_7529;
import net.minecraft.class_7940;

/**
 * Popup dialog for adding a description to a waypoint.
 * Shows a multi-line text editor with save functionality.
 */
public class DescriptionPopup extends PopupButtonScreen<String> {

    private static final int EDITOR_WIDTH = 200;
    private static final int EDITOR_HEIGHT = 90;
    private static final int CHARACTER_LIMIT = 256;

    private final String initialValue;
    private class_7529 editBox;

    public DescriptionPopup(String initialValue) {
        super(class_2561.method_43471("jm.waypoint.description.title"));
        // A null initial value becomes "" so the editor never receives null.
        this.initialValue = initialValue == null ? "" : initialValue;
        // Initialize onClose with no-op to prevent NPE if onClosed() is called before setOnClosed()
        setOnClosed(s -> {});
    }

    @Override
    protected void method_25426() {
        this.layout.defaultChildLayoutSetting().method_46467();

        // Title
        this.layout.addChild(new class_7940(field_22785.method_27661().method_27692(class_124.field_1067), field_22793)
                .method_48984(EDITOR_WIDTH)
                .method_48981(true));

        // Multi-line text editor
        editBox = new class_7529(field_22793, 0, 0, EDITOR_WIDTH, EDITOR_HEIGHT, class_2561.method_43473(), class_2561.method_43471("jm.waypoint.description.title"));
        // The limit is set before the text, so an initial value longer than 256 characters is held
        // to the limit when loaded.
        editBox.method_44402(CHARACTER_LIMIT);
        editBox.method_44400(initialValue);
        this.layout.addChild(editBox);

        // Save and Cancel buttons
        LinearLayout bottomButtons = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        // Button width is label width plus 20 pixels of padding.
        bottomButtons.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.save"), b -> save())
                .method_46432(field_22793.method_27525(class_2561.method_43471("jm.waypoint.save")) + 20)
                .method_46431());
        bottomButtons.addChild(class_4185.method_46430(class_5244.field_24335, b -> super.method_25419())
                .method_46432(field_22793.method_27525(class_5244.field_24335) + 20)
                .method_46431());
        this.layout.addChild(bottomButtons);

        // Register every layout widget with the screen
        this.layout.method_48206(child -> this.method_37063(child));

        this.method_48640();

        // Give keyboard focus to the text editor so the user can type immediately
        this.method_48265(editBox);
    }

    /**
     * Sends the editor text as typed, including an empty string when the user cleared it; Cancel
     * sends no text.
     */
    private void save() {
        String text = editBox.method_44405();
        this.setResponseAndClose(text);
    }

    @Override
    public void setOnClosed(OnClose<String> onClose) {
        this.onClose = onClose;
    }

    @Override
    protected void onClosed() {
        // Runs the callback with whatever response was set; with Cancel that is no saved text.
        onClose.closed(response);
        super.method_25419();
    }
}
