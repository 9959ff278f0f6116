package journeymap.client.ui.waypointmanager.notification;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.Constants;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_7843;
import net.minecraft.class_7847;
import net.minecraft.class_7852;
import net.minecraft.class_7919;

/**
 * A popup that lists waypoint notifications with checkboxes. Its response is the list of waypoints
 * from the ticked rows.
 */
public class NotificationScreen extends PopupButtonScreen<List<ClientWaypointImpl>>
{
    private NotificationPanel<WaypointNotificationSlot> waypointPanel;
    private List<WaypointNotificationSlot> slots;
    private class_7852 waypointPanelSpacer;

    public NotificationScreen(class_2561 title)
    {
        super(title);
    }

    @Override
    protected void method_48640()
    {
        // The layout is arranged and centred first, so the spacer has its final position before
        // the panel is placed on it.
        this.layout.method_48222();
        class_7843.method_48634(this.layout, method_48202());

        if (this.waypointPanel != null && this.waypointPanelSpacer != null)
        {

            // The panel's 250x125 must match the spacer's size, or the panel and the reserved area
            // drift apart.
            this.waypointPanel.method_25323(250, 125, waypointPanelSpacer.method_46426(), waypointPanelSpacer.method_46427());
            this.waypointPanel.repositionSlots();
        }
    }

    @Override
    protected void method_25426()
    {
        slots = buildSlots();
        // Width and height start at zero. method_48640 sets the real size and position.
        this.waypointPanel = new NotificationPanel<>(minecraft, 0, 0, 20);

        var headerLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        var bottomButtonsLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);

        var titleRow = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        titleRow.addChild(new StringWidget(this.field_22785.method_27661().method_27695(new class_124[]{class_124.field_1075, class_124.field_1073}), 200, this.field_22793));
        this.layout.addChild(titleRow, class_7847.method_46481().method_46467());

        this.layout.addChild(headerLayout);

        // placeholder that reserves the area the waypoint panel is positioned over
        this.waypointPanelSpacer = new class_7852(250, 125);
        this.layout.addChild(waypointPanelSpacer);

        this.layout.addChild(bottomButtonsLayout, class_7847.method_46481().method_46467());

        var selectAllCheckBox = new CheckBox(Constants.getString("jm.colorpalette.select_all"), false, this::onSelectAll);
        selectAllCheckBox.method_47400(class_7919.method_47407(class_2561.method_43471("jm.common.waypoint.select_all")));

        headerLayout.addChild(selectAllCheckBox);
        headerLayout.addChild(new class_7852(75, 0));
        headerLayout.addChild(new StringWidget(class_2561.method_43471("jm.common.waypoint.notification.from").method_27692(class_124.field_1073), 40, field_22793));

        bottomButtonsLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.waypoint.notification.import"), this::importSelected).method_46432(20 + this.field_22793.method_27525(class_2561.method_43471("jm.common.waypoint.notification.import"))).method_46431());
        bottomButtonsLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.cancel"), this::cancel).method_46432(20 + this.field_22793.method_27525(class_2561.method_43471("jm.common.cancel"))).method_46431());

        this.layout.method_48206(widget -> {
            this.method_37063(widget);
        });


        // The panel is added as a drawn widget. Its row widgets are added with method_25429 only,
        // because the panel draws them itself.
        this.method_37063(waypointPanel);
        this.waypointPanel.setSlots(slots);
        // The rows must be set before initSlots, and visitSlots must run after it, because the row
        // widgets exist only after init.
        this.waypointPanel.initSlots();

        this.waypointPanel.visitSlots(w -> {
            this.method_25429(w);
        });

        // Runs once every widget exists, so the panel lands on the arranged spacer.
        method_48640();
    }

    private void cancel(class_4185 button)
    {
        this.method_25419();
    }

    private void importSelected(class_4185 button)
    {
        // Keeps panel order. With nothing ticked, the screen still closes, with an empty list.
        var list = this.waypointPanel.getRootSlots().stream().filter(WaypointNotificationSlot::isChecked).map(WaypointNotificationSlot::getWaypoint).toList();
        this.setResponseAndClose(list);
    }

    private void onSelectAll(class_4185 button)
    {
        var toggled = ((CheckBox) button).getToggled();
        // Pushes the select-all state onto every row and overwrites any individual choices.
        this.waypointPanel.getRootSlots().forEach(slot ->
        {
            slot.setChecked(toggled);
        });
    }

    @Override
    protected void renderPopupScreen(class_332 guiGraphics, int mouseX, int mouseY, float partialTicks)
    {
        super.renderPopupScreen(guiGraphics, mouseX, mouseY, partialTicks);
        var panelHover = waypointPanel.method_19355(mouseX, mouseY);
        if (panelHover.isPresent())
        {
            var keepTooltip = waypointPanel.lastTooltip;
            var keepTime = waypointPanel.lastTooltipTime;
            if (this.waypointPanel.lastTooltip != null && this.waypointPanel.lastTooltip.equals(keepTooltip))
            {
                this.waypointPanel.lastTooltipTime = keepTime;
                // The tooltip appears only after the pointer has rested longer than hoverDelay
                // milliseconds. It is drawn 15 pixels below the cursor.
                if (System.currentTimeMillis() - this.waypointPanel.lastTooltipTime > this.waypointPanel.hoverDelay)
                {
                    guiGraphics.method_51447(this.field_22793, this.waypointPanel.lastTooltip, mouseX, mouseY + 15);
                }
            }
        }
    }

    protected List<WaypointNotificationSlot> buildSlots()
    {
        var list = new ArrayList<WaypointNotificationSlot>();
        var store = WaypointStore.getInstance();
        store.getExternalWaypoints().getXaeroWaypoints().forEach(wp ->
        {
            list.add(new WaypointNotificationSlot(wp, Constants.getString("jm.common.waypoint.notification.xaero")));
        });
        return list;
    }
}
