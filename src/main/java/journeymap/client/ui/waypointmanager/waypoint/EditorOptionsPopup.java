/*
 * Popup for choosing the coordinate layout of the waypoint editor. The radio list reports each
 * choice to onLayoutChange, which keeps it in coordinatesLayout. exit writes that value to the
 * coordinatesFormat property only on save, then responds true; cancel skips the write and responds
 * false.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.widgets.PropertiesRadioButtonListWidget;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_7847;

public class EditorOptionsPopup extends PopupButtonScreen<Boolean> {

    private CoordinatesLayout coordinatesLayout;

    protected EditorOptionsPopup() {
        super(class_2561.method_43471("Waypoint Editor Options"));
    }

    @Override
    public void method_25426() {

        // Seeded from the current property, so saving without touching the radio list writes back
        // the same value instead of null.
        this.coordinatesLayout = JourneymapClient.getInstance().getWaypointProperties().coordinatesFormat.get();

        final LinearLayout contentLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        final LinearLayout bottomRowLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        // Content row first and button row second, so the buttons sit below the radio list.
        layout.addChild(contentLayout, class_7847.method_46481().method_46467());
        layout.addChild(bottomRowLayout, class_7847.method_46481().method_46467());

        contentLayout.addChild(new PropertiesRadioButtonListWidget<>("jm.waypoint.editor.coord_layout", JourneymapClient.getInstance().getWaypointProperties().coordinatesFormat, this::onLayoutChange));
        // Save calls exit(false) because the parameter means canceled.
        bottomRowLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.save"), b -> exit(false)).method_46432(field_22793.method_27525(class_5244.field_41873) + 10).method_46431());
        bottomRowLayout.addChild(class_4185.method_46430(class_5244.field_24335, b -> exit(true)).method_46432(field_22793.method_27525(class_5244.field_24335) + 10).method_46431());

        // Each widget nested in both rows is handed to method_37063.
        layout.method_48206(w -> {
            method_37063(w);
        });
        method_48640();
    }

    private void onLayoutChange(CoordinatesLayout updatedLayout) {
        this.coordinatesLayout = updatedLayout;
    }

    /**
     * canceled true responds false and writes nothing. False stores the chosen layout first and
     * then responds true.
     */
    private void exit(boolean canceled) {

        if (canceled) {
            setResponseAndClose(false);
        } else {
            JourneymapClient.getInstance().getWaypointProperties().coordinatesFormat.set(this.coordinatesLayout);
            setResponseAndClose(true);
        }
    }
}
