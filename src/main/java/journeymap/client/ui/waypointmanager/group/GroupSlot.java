/*
 * Draws one waypoint group as a row in the group list and turns clicks on it into selection,
 * editing and action requests. init builds a horizontal layout of delete, edit and enable buttons,
 * the group name and its waypoint count; each render then places that layout at the row's current
 * bounds. Deletion, editing and enabling are handed to the GroupSlotActions given at construction.
 * The tooltip is built once from the group in the constructor, and the last drawn bounds are kept
 * for renderTransferStatus.
 */
package journeymap.client.ui.waypointmanager.group;

import com.google.common.base.MoreObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.tuple.Tuple2;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.BasicImageButton;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.ImagePopupButton;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.common.waypoint.WaypointGroupStore;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_7843;
import net.minecraft.class_7847;
import net.minecraft.class_7852;
import net.minecraft.class_7919;
import net.minecraft.class_8133;

import org.jetbrains.annotations.NotNull;

public class GroupSlot extends ManagerSlot {
    private final WaypointGroup group;
    private int width;
    private int height;
    /**
     * Set by a single left click inside the row or by setSelected; a selected row draws a
     * full-strength highlight.
     */
    boolean selected = false;
    /**
     * Row position from the last render, read by renderTransferStatus.
     */
    private int x;
    private int y;

    /**
     * True for the store's ALL group, whose row gets spacers instead of delete, edit and enable
     * buttons.
     */
    private final boolean isAll;
    protected final GroupSlotActions actions;
    private ToolTipMeta tooltips;
    /**
     * Replaced by init; this empty layout is only used until init runs.
     */
    private LinearLayout layout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);

    public GroupSlot(WaypointGroup group, int width, int height, GroupSlotActions actions) {
        this.group = group;
        this.width = width;
        this.height = height;
        // buildTooltips reads only group, which is already assigned; the tooltip's waypoint count
        // is fixed at this point even though init counts again.
        this.buildTooltips();
        this.isAll = WaypointGroupStore.ALL.getGuid().equals(group.getGuid());
        this.actions = actions;
    }

    protected boolean canEdit() {
        return !actions.isReadOnlyScope();
    }

    @Override
    public void repositionElements() {
        // The layout is arranged first and then placed within the rectangle given by method_48202.
        layout.method_48222();
        class_7843.method_48634(layout, this.method_48202());
    }

    @Override
    public void init() {
        class_327 font = class_310.method_1551().field_1772;

        var count = group.getWaypointIds().size();
        var name = WaypointGroupStore.displayName(group);
        // A fresh layout on each call keeps repeated init calls from stacking duplicate widgets.
        layout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        var canEdit = canEdit();

        // Spacers the same 14x14 size as the buttons keep the name and count columns aligned with
        // other rows.
        if(isAll) {
            layout.addChild(new class_7852(14, 14));
        } else {
            var deleteButton = layout.addChild(new ImagePopupButton<>(14, 14, TextureCache.X_OUTLINE_SPRITE,
                    class_124.field_1061.method_532(), class_2561.method_43471("jm.waypoint.delete_group.label"),
                    () -> new DeleteConfirmGroupPopup(group), this::deleteGroup));
            deleteButton.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.delete_group.label")));
            // Delete and edit are inactive in a read-only scope, while the enable button stays
            // active either way.
            deleteButton.field_22763 = canEdit;
        }

        if(isAll) {
            layout.addChild(new class_7852(14, 14));
            layout.addChild(new class_7852(14, 14));
        } else {
            // The edit popup's result handler does nothing here.
            ImagePopupButton<WaypointGroupEvent> editButton = layout.addChild(new ImagePopupButton<>(14, 14,
                    TextureCache.OPTIONS_SPRITE, class_2561.method_43471("jm.waypoint.group.edit.label"),
                    () -> new EditGroupPopup(class_2561.method_43471("jm.waypoint.group.edit.label"), this.group)
                    ,(b) -> {}));
            editButton.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.group.edit.label")));
            editButton.field_22763 = canEdit;

            // The tint and tooltip show the enabled state as it was when init ran, not on each
            // frame.
            layout.addChild(new BasicImageButton(14, 14, TextureCache.uiImage("power.png"),group.isEnabled() ? 65280 : 16711680,
                    this::onEnable, this.getEnabledComponent(group.isEnabled())))
                    .setTexWidth(10).setTexHeight(10).setXOffset(2).setYOffset(2)
                    .method_47400(class_7919.method_47407(this.getEnabledComponent(group.isEnabled())));
        }

        // The name column is as wide as eight X characters in the current font, whatever the
        // name's length.
        int nameWidth = font.method_1727("XXXXXXXX");

        class_5250 nameComponent = class_2561.method_43470(name);
        // The disabled style applies only to a disabled group that is not ALL, and only while the
        // disableStrikeThrough property is false.
        if (!isAll && !group.isEnabled() && !JourneymapClient.getInstance().getWaypointProperties().disableStrikeThrough.get()) {
            class_2583 disabledStyle = class_2583.field_24360.method_36139(8421504).method_36140(true);
            nameComponent = nameComponent.method_27661().method_27696(disabledStyle).method_27661();
        }

        StringWidget nameWidget = layout.addChild(new ColoredStringWidget(nameComponent, nameWidth, font).alignLeft(),
                class_7847.method_46481().method_46474());
        nameWidget.method_25358(nameWidth);

        // The count is right-aligned in a column as wide as three zeros, so counts such as 7 and
        // 120 share the same right edge.
        layout.addChild(new ColoredStringWidget(class_2561.method_43470(String.format("%s",count)),
                font.method_1727("000"), font).alignRight(), class_7847.method_46481().method_46474());

        this.repositionElements();
    }

    private void onEnable(class_4185 button) {
        this.actions.toggleEnabled(group);
    }

    private class_2561 getEnabledComponent(boolean enabled) {
        return enabled ? class_2561.method_43471("jm.waypoint.disable_group") : class_2561.method_43471("jm.waypoint.enable_group");
    }

    @Override
    public class_8133 getLayout() {
        return layout;
    }

    private void buildTooltips() {
        List<class_5481> tooltip = new ArrayList<>();

        tooltip.add(class_5481.method_30747(WaypointGroupStore.displayName(group), class_2583.field_24360.method_27706(class_124.field_1075)));

        if (group.getDescription() != null) {
            String desc = group.getDescription();

            // Only this exact description key is translated; any other description is shown as
            // written.
            var displayDesc = "jm.waypoint.groups.global.description".equals(desc) ? Constants.getString(desc) : desc;

            tooltip.add(class_5481.method_30747(displayDesc, class_2583.field_24360.method_27706(class_124.field_1068)));
        }

        tooltip.add(class_5481.method_30747(Constants.getString("jm.waypoint.group.edit.waypoints", (long) group.getWaypointIds().size()),
                class_2583.field_24360.method_27706(class_124.field_1060))
        );

        // A null or empty tag adds no tooltip line.
        if (group.getTag() != null && !group.getTag().isEmpty()) {
            tooltip.add(class_5481.method_30747(Constants.getString("jm.waypoint.group.edit.tag", group.getTag()),
                    class_2583.field_24360.method_27706(class_124.field_1060))
            );
        }

        tooltip.add(class_5481.method_30747(Constants.getString("jm.waypoint.group.edit.id", group.getGuid()),
                class_2583.field_24360.method_27706(class_124.field_1078))
        );

        this.tooltips = new ToolTipMeta(tooltip);
    }

    protected void deleteGroup(Tuple2<Boolean, Boolean> result) {
        // The second value of the popup result becomes the second argument of delete; the first
        // value is not read.
        actions.delete(group, result.b());
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        // Every slot compares equal to any other slot.
        return 0;
    }

    @Override
    public boolean method_25400(char typedChar, int keyCode) {
        return false;
    }

    @Override
    public boolean method_25404(int key, int scanCode, int modifier) {
        return false;
    }

    @Override
    public Collection<SlotMetadata<GroupSlot>> getMetadata() {
        return List.of();
    }

    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth) {
        return new ArrayList<>();
    }

    @Override
    public SlotMetadata getLastPressed() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip(int mouseX, int mouseY) {
        // AtomicBoolean lets the lambda below change the flag.
        AtomicBoolean showTooltip = new AtomicBoolean(true);

        this.layout.method_48206(widget -> {
            // While any button in the row reports method_49606, the row's tooltip is withheld.
            if(widget instanceof class_4185 button && button.method_49606()){
                showTooltip.set(false);
            }
        });

        return showTooltip.get() ? tooltips : null;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public int getColumnWidth() {
        return 0;
    }

    @Override
    public boolean contains(SlotMetadata slotMetadata) {
        return false;
    }

    @Override
    public void method_25343(class_332 graphics, int slotIndex, int y, int x, int rowWidth, int itemHeight, int mouseX, int mouseY, boolean isMouseOver, float partialTicks) {
        boolean drawHovered = isMouseOver;
        // Bounds are saved on every render because renderTransferStatus draws outside this call.
        this.x = x;
        this.y = y;
        this.width = rowWidth;
        this.height = itemHeight;

        // The layout is placed one pixel in from the row's corner.
        this.layout.method_46421(x + 1);
        this.layout.method_46419(y + 1);

        var color = drawHovered ? this.backgroundHover : this.background;
        // Example: a hovered row draws at alpha 1 and others at 0.4; the outline below then uses 2
        // or 0.8.
        var alpha = (drawHovered ? 1F : 0.4F);
        DrawUtil.drawRectangle(graphics, x, y, rowWidth, itemHeight, color, alpha);
        // A selected row gets a second, opaque hover-colour rectangle over the first.
        if(selected){
            DrawUtil.drawRectangle(graphics, x, y, rowWidth, itemHeight, backgroundHover, 1f);
        }
        this.layout.method_48206(widget -> widget.method_25394(graphics, mouseX, mouseY, partialTicks));

        // The outline is drawn only when the group overrides its colour and has a colour set.
        if (group.colorOverride() && group.getColor() != null) {
            outline(graphics, x - 1, y - 1, rowWidth + 1, itemHeight + 1, group.getColor(), alpha * 2);
        }
    }

    public void renderTransferStatus(class_332 graphics, boolean transferable) {
        // Covers the last drawn row bounds; before the first render these are the constructor's
        // width and height, with x and y at 0.
        int color = transferable ? 65280 : 16711680;

        DrawUtil.drawRectangle(graphics, x, y, width, height, color, 0.4F);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        final long now = class_156.method_658();
        // Example: a click at 1200 ms after one at 1000 ms with the same button gives 200 < 250,
        // so it counts as a double click.
        this.doubleclick = now - lastClickTime < 250 && lastClickButton == button;

        // a single left click selects; a right click or double click does not change selection
        if(!(button == 1 || doubleclick)) {
            // A left click outside the row clears selected and returns false.
            selected = this.method_25405(mouseX, mouseY);
            lastClickTime = now;
            lastClickButton = button;
            return selected;
        } else{
            if(doubleclick) {
                actions.edit(group);
            }

            // The time is also updated after a double click, so a third quick click counts as a
            // double click too.
            lastClickTime = now;
            lastClickButton = button;
            return true;
        }
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // A release reports itself handled only for a selected row.
        return selected;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    public WaypointGroup getGroup() {
        return group;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("group", this.group.getName()).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        GroupSlot groupSlot = (GroupSlot) o;
        // Equality is by group guid, so two slots for the same group are equal whatever their
        // other state.
        return Objects.equals(group.getGuid(), groupSlot.group.getGuid());
    }

    @Override
    public int hashCode() {
        return Objects.hash(group);
    }
}
