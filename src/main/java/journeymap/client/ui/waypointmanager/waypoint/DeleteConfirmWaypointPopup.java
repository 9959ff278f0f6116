/*
 * Asks the user to confirm deleting one waypoint, and offers a checkbox that can switch off future
 * confirmations. The checkbox callback records its state in showConfirmation. delete() writes that
 * choice into the waypoint properties and then responds true. The second button calls the parent's
 * method_25419 directly and so bypasses setResponseAndClose. onClosed passes the held response to
 * the callback given through setOnClosed.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.common.waypoint.WaypointGroupStore;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_7919;
import net.minecraft.class_7940;

public class DeleteConfirmWaypointPopup extends PopupButtonScreen<Boolean> {

    /**
     * Starts true to match the checkbox's initial ticked state. False means the user unticked it,
     * so confirmations should be turned off when the delete goes ahead.
     */
    private boolean showConfirmation = true;

    protected DeleteConfirmWaypointPopup(Waypoint waypoint) {
        super(class_2561.method_43469("jm.waypoint.delete.confirm.title", waypoint.getName()));
    }

    @Override
    protected void method_25426() {

        // Each toggle passes the checkbox's new state to disableConfirmation, which stores that
        // state whichever way the box was toggled.
        final var checkbox = new CheckBox(Constants.getString("jm.waypoint.delete_waypoint.confirm.checkbox"), true, b -> disableConfirmation(((CheckBox) b).getToggled()));
        checkbox.method_47400(class_7919.method_47407(class_2561.method_43469("jm.waypoint.delete_waypoint.confirm.checkbox.tooltip", WaypointGroupStore.DEFAULT.getName())));

        layout.defaultChildLayoutSetting().method_46467();
        layout.addChild(new class_7940(field_22785.method_27661().method_27692(class_124.field_1067), field_22793).method_48984(150).method_48981(true));
        layout.addChild(checkbox);
        final LinearLayout bottomButtons = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        // Routes through delete() so the checkbox choice is saved before the true response is set.
        bottomButtons.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.delete"), b -> delete()).method_46432(field_22793.method_27525(class_5244.field_41873) + 10).method_46431());
        // Calls the parent's method_25419 directly instead of setResponseAndClose, so this button
        // sets no response of its own.
        bottomButtons.addChild(class_4185.method_46430(class_5244.field_24335, b -> super.method_25419()).method_46432(field_22793.method_27525(class_5244.field_24335) + 10).method_46431());
        layout.addChild(bottomButtons);

        // Each widget nested in the layout tree, including those inside bottomButtons, is handed
        // to method_37063.
        layout.method_48206(w -> {
            method_37063(w);
        });
        method_48640();
    }

    /**
     * Copies the toggle rather than only clearing it: true keeps confirmations on, and false or
     * null (through Boolean.TRUE.equals) marks them to be disabled.
     */
    private void disableConfirmation(Boolean toggled) {
        showConfirmation = Boolean.TRUE.equals(toggled);
    }

    private void delete() {
        // Only the false case is written, so a ticked box leaves the stored property as it was
        // instead of forcing it back to true.
        if (showConfirmation == false) JourneymapClient.getInstance().getWaypointProperties().showDeleteConfirmation.set(false);
        setResponseAndClose(true);
    }

    @Override
    public void setOnClosed(OnClose<Boolean> onClose) {
        this.onClose = onClose;
    }

    /**
     * Runs the parent's method_25419 first, then hands the current response to the registered
     * callback.
     */
    @Override
    protected void onClosed() {
        super.method_25419();
        this.onClose.closed(response);
    }
}
