/*
 * Renders one row for a waypoint shared with the player: a checkbox, the waypoint name and the
 * sender. A hover tooltip lists the name, dimension, block position, group and sender. The tooltip
 * is built once in init from the waypoint as it is at that moment, and getCurrentTooltip withholds
 * it while a button in the row is hovered. The checked state is kept in a field that both the
 * checkbox callback and setChecked update.
 */
package journeymap.client.ui.waypointmanager.notification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import journeymap.client.Constants;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.client.waypoint.ClientWaypointImpl;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_5481;
import net.minecraft.class_7843;
import net.minecraft.class_7847;
import net.minecraft.class_8133;

import org.jetbrains.annotations.NotNull;

public class WaypointNotificationSlot extends ManagerSlot {
    private LinearLayout layout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
    private final ClientWaypointImpl waypoint;
    /**
     * Sender text shown in the row and in the tooltip's shared-by line.
     */
    private final String from;
    private CheckBox checkBox;
    /**
     * Starts false; isChecked reads this field rather than the checkbox.
     */
    private boolean checked = false;
    /**
     * Built in init, so it reflects the waypoint at that moment; later changes to the waypoint do
     * not alter it.
     */
    private ToolTipMeta tooltip;

    public WaypointNotificationSlot(ClientWaypointImpl waypoint, String from) {
        this.from = from;
        this.waypoint = waypoint;
    }

    @Override
    public void repositionElements() {
        this.layout.method_48222();
        class_7843.method_48634(this.layout, method_48202());
    }

    @Override
    public void init() {
        class_327 font = class_310.method_1551().field_1772;
        // The tooltip is built before the widgets because it needs only the waypoint and the
        // sender.
        tooltip = getToolTip();

        this.checkBox = layout.addChild(new CheckBox("", false, this::checked), class_7847.method_46481().method_46470());
        // The name column is 120 pixels wide and the sender column 85, both left-aligned.
        this.layout.addChild(new StringWidget(class_2561.method_43470(this.waypoint.getName()), 120, font).alignLeft(), class_7847.method_46481().method_46474());
        this.layout.addChild(new StringWidget(class_2561.method_43470(this.from), 85, font).alignLeft(), class_7847.method_46481().method_46474());

        this.repositionElements();
    }


    private ToolTipMeta getToolTip() {
        class_2338 pos = waypoint.getBlockPos();

        ArrayList<class_5481> list = new ArrayList<>();
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.name.label"), waypoint.getName()));
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.dim.label"), waypoint.getPrimaryDimension()));
        // Coordinates are written out by hand; a block at 10, 64, -5 gives [x:10, y:64, z:-5].
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.block.label"), "[x:" + pos.method_10263() + ", y:" + pos.method_10264() + ", z:" + pos.method_10260() + "]"));
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.group.label"), waypoint.getGroupId()));
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.shared_by.label"), from));

        return new ToolTipMeta(list);
    }

    private class_5481 buildTooltip(String key, String value) {
        // Each line joins the label, a plain space and the value, with the label and value styled
        // differently.
        return class_5481.method_34909(
                class_5481.method_30747(key, class_2583.field_24360.method_27705(class_124.field_1075, class_124.field_1073)),
                class_5481.method_30747(" ", class_2583.field_24360),
                class_5481.method_30747(value, class_2583.field_24360.method_27706(class_124.field_1060)));
    }


    @Override
    public class_8133 getLayout() {
        return layout;
    }

    @Override
    public void method_25343(class_332 graphics, int slotIndex, int y, int x, int rowWidth, int itemHeight, int mouseX, int mouseY, boolean isMouseOver, float partialTicks) {
        // The layout is placed 3 pixels in from the row's corner on every frame.
        layout.method_46421(x + 3);
        layout.method_46419(y + 3);

        // The translucent background and outline stop 5 pixels short of the row width.
        DrawUtil.drawRectangle(graphics, x, y, rowWidth - 5, itemHeight, 0, 0.25f);
        outline(graphics, x, y, rowWidth - 5, itemHeight, 0xC0C0C0, 0.25f);

        layout.method_48206(widget -> widget.method_25394(graphics, mouseX, mouseY, partialTicks));
    }

    private void checked(class_4185 button) {
        // Routes through setChecked, which also sets the checkbox toggle to the same value.
        this.setChecked(((CheckBox) button).getToggled());
    }

    public boolean isChecked() {
        return checked;
    }

    public ClientWaypointImpl getWaypoint() {
        return waypoint;
    }

    public void setChecked(boolean checked) {
        // Requires init to have run first, because checkBox is only created there.
        this.checked = checked;
        checkBox.setToggled(checked);
    }

    /**
     * The row has no metadata, no children and no enable state, and compareTo returns 0, so every
     * row compares as equal.
     */
    @Override
    public Collection<SlotMetadata> getMetadata() {
        return null;
    }

    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth) {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public boolean contains(SlotMetadata slotMetadata) {
        return false;
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        return 0;
    }

    @Override
    public SlotMetadata getLastPressed() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip() {
        // An AtomicBoolean is used because the lambda cannot assign a local variable.
        AtomicBoolean showTooltip = new AtomicBoolean(true);
        this.layout.method_48206(widget -> {
            /* Prevent the tooltip from overlapping the hovered button's one */
            if (widget instanceof class_4185 button && button.method_49606()) {
                showTooltip.set(false);
            }
        });

        // Returning null while a button in the row is hovered lets that button's own tooltip show
        // alone.
        return showTooltip.get()
                ? tooltip
                : null;
    }
}
