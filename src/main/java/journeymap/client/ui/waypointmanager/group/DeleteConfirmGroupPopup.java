/*
 * Confirmation popup for deleting a waypoint group that answers with a pair: whether Delete was
 * pressed and whether the group's waypoints should be deleted too. Native groups get a different
 * title and a purge notice instead of the checkbox, so their second value stays false. Cancel
 * closes without setting a response.
 */
package journeymap.client.ui.waypointmanager.group;

import journeymap.api.v2.common.tuple.Tuple2;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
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

public class DeleteConfirmGroupPopup extends PopupButtonScreen<Tuple2<Boolean, Boolean>>
{
    /**
     * Stays false unless the checkbox is toggled; for native groups the checkbox is never added,
     * so it stays false.
     */
    private boolean deleteWaypoints = false;
    private final boolean nativeGroup;

    protected DeleteConfirmGroupPopup(WaypointGroup group)
    {
        // The same native check picks between two title keys, each filled with the group's display
        // name.
        super(WaypointGroupStore.isNative(group) ? class_2561.method_43469("jm.waypoint.delete_group_native.title", new Object[]{WaypointGroupStore.displayName(group)}) : class_2561.method_43469("jm.waypoint.delete_group.title", new Object[]{WaypointGroupStore.displayName(group)}));
        nativeGroup = WaypointGroupStore.isNative(group);
    }

    @Override
    protected void method_25426()
    {
        CheckBox checkbox = new CheckBox(
            Constants.getString("jm.waypoint.delete_group.confirm.checkbox"),
            false,
            button -> DeleteConfirmGroupPopup.this.setDeleteWaypoints(((CheckBox)button).getToggled()));
        // The tooltip text is filled with the name of the built-in default group.
        checkbox.method_47400(class_7919.method_47407(class_2561.method_43469("jm.waypoint.delete_group.confirm.checkbox.tooltip", new Object[]{WaypointGroupStore.DEFAULT.getName()})));
        // Applies to the children added after it in this method.
        this.layout.defaultChildLayoutSetting().method_46467();

        this.layout.addChild(new class_7940(field_22785.method_27661().method_27692(class_124.field_1067), field_22793)
                                 .method_48984(150)
                                 .method_48981(true));

        // Native groups show a purge notice instead of the delete-waypoints checkbox
        if(!nativeGroup) {
            this.layout.addChild(checkbox);
        }
        else {
            this.layout.addChild(new class_7940(class_2561.method_43471("jm.waypoint.delete_group_native.purge"), field_22793)
                                     .method_48984(150)
                                     .method_48981(true));
        }

        LinearLayout bottomButtons = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        bottomButtons.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.delete"), b -> delete())
                                         .method_46432(field_22793.method_27525(class_5244.field_41873) + 10)
                                         .method_46431());
        bottomButtons.addChild(class_4185.method_46430(class_5244.field_24335, b -> super.method_25419())
                                         .method_46432(field_22793.method_27525(class_5244.field_24335) + 10)
                                         .method_46431());

        this.layout.addChild(bottomButtons);

        this.layout.method_48206(child -> {
            this.method_37063(child);
        });
        this.method_48640();
    }

    private void delete()
    {
        // The first value is always true here; the second carries the checkbox state.
        this.setResponseAndClose(new Tuple2<>(true, deleteWaypoints));
    }

    private void setDeleteWaypoints(boolean deleteWaypoints)
    {
        this.deleteWaypoints = deleteWaypoints;
    }

    /**
     * Passes whatever response holds to the close callback before closing; Delete sets it, while
     * Cancel leaves it unset.
     */
    @Override
    protected void onClosed()
    {
        onClose.closed(response);
        super.method_25419();
    }
}
