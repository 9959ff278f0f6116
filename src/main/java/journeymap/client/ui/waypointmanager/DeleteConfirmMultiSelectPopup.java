/*
 * Asks the user to confirm deleting a selection of waypoints and reports true only when the Delete
 * button is pressed. The constructor picks the title from the deletable count, method_25426 builds
 * the title, an optional warning line and the button row, and onClosed passes the stored response
 * to the callback. onClosed calls onClose without a null check, so setOnClosed must be called
 * before the popup can close.
 */
package journeymap.client.ui.waypointmanager;

import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_7940;

/**
 * Confirmation popup for deleting multiple selected waypoints.
 * Responds with true only when the user confirms.
 * When one or more globally-exported waypoints are present in the selection,
 * a warning line is shown and only the deletable subset is counted.
 */
public class DeleteConfirmMultiSelectPopup extends PopupButtonScreen<Boolean> {

    private boolean showConfirmation = true;
    /**
     * Number of waypoints that will really be deleted; it picks the title and decides whether a
     * Delete button exists at all.
     */
    private final int deletableCount;
    /**
     * Globally exported waypoints left out of the deletion; only a positive value adds the warning
     * line.
     */
    private final int skippedGlobalCount;

    protected DeleteConfirmMultiSelectPopup(int count) {
        this(count, 0);
    }

    protected DeleteConfirmMultiSelectPopup(int deletableCount, int skippedGlobalCount) {
        // With a count of 1 the single-item title key is used; any other count, including 0 or 3,
        // uses the multi key with the count as its argument.
        super(deletableCount == 1
            ? class_2561.method_43471("jm.waypoint.delete_multi_single.confirm.title")
            : class_2561.method_43469("jm.waypoint.delete_multi.confirm.title", deletableCount));
        this.deletableCount = deletableCount;
        this.skippedGlobalCount = skippedGlobalCount;
    }

    @Override
    protected void method_25426() {
        this.layout.defaultChildLayoutSetting().method_46467();

        this.layout.addChild(new class_7940(field_22785.method_27661().method_27692(class_124.field_1067), field_22793)
                .method_48984(150)
                .method_48981(true));

        if (skippedGlobalCount > 0) {
            layout.addChild(new class_7940(
                            class_2561.method_43469("jm.waypoint.delete_multi.global_skip", skippedGlobalCount)
                                    .method_27692(class_124.field_1054), field_22793)
                    .method_48984(180).method_48981(true));
        }

        LinearLayout bottomButtons = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        // With nothing deletable only Cancel is offered, so this popup can never report true.
        if (deletableCount > 0) {
            bottomButtons.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.delete"), b -> delete())
                    .method_46432(field_22793.method_27525(class_5244.field_41873) + 10)
                    .method_46431());
        }
        // Cancel goes straight to the parent close and never sets a response, so true comes only
        // from delete().
        bottomButtons.addChild(class_4185.method_46430(class_5244.field_24335, b -> super.method_25419())
                .method_46432(field_22793.method_27525(class_5244.field_24335) + 10)
                .method_46431());
        layout.addChild(bottomButtons);

        // Register every layout widget with the screen
        this.layout.method_48206(child -> this.method_37063(child));

        // Runs the layout pass once every child has been added and registered.
        this.method_48640();
    }

    private void delete() {
        this.setResponseAndClose(true);
    }

    @Override
    public void setOnClosed(OnClose<Boolean> onClose) {
        this.onClose = onClose;
    }

    @Override
    protected void onClosed() {
        // The callback runs before the parent close, so it sees the response while the screen is
        // still open.
        onClose.closed(response);
        super.method_25419();
    }
}
