/*
 * Builds, draws and handles input for one waypoint's row in the waypoint manager list. The row
 * holds a selection checkbox, the icon, the distance, the name and one of three control sets:
 * accept/decline buttons for pending waypoints, an actions drop-down, or a strip of icon buttons.
 * init builds the widget tree into one horizontal layout, which rendering, ghost drawing, tooltip
 * lookup and repositioning all read afterwards, so init must run before any of them. Every user
 * action is handed to the WaypointSlotActions given at construction, which also answers the scope
 * and permission questions that decide which controls appear.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.BasicImageButton;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.dropdown.ActionsDropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;
import journeymap.client.ui.component.dropdown.SelectableParent;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.ImagePopupButton;
import journeymap.client.ui.component.widgets.ColoredImageWidget;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_5481;
import net.minecraft.class_7843;
import net.minecraft.class_7847;
import net.minecraft.class_7919;
import net.minecraft.class_8133;

import org.jetbrains.annotations.NotNull;

/**
 * Also acts as the SelectableParent of its drop-down items, so a chosen item is passed back to
 * setSelected(DropDownItem), which runs it.
 */
public class WaypointSlot extends ManagerSlot implements SelectableParent
{
    private final ClientWaypointImpl waypoint;
    /**
     * Becomes true on the first drag event that starts over the row and stays true until the mouse
     * is released; method_25397 reports it.
     */
    private boolean dragging = false;
    /**
     * Set to the press position on each single click, not on a double click.
     */
    public double dragX;
    public double dragY;
    /**
     * Cached distance in whole blocks, null until first asked for. Nothing here clears it, so it
     * keeps the value from the player's position at that moment.
     */
    private Integer distance;
    /**
     * Scientific pattern for distances too wide to show in full: 123456 formats as "1.23E5", which
     * getDistanceString lowercases to "1.23e5".
     */
    private final NumberFormat formatter = new DecimalFormat("0.##E0");
    /**
     * Coordinates from the latest render call.
     */
    public int y, x;
    private int listWidth, itemHeight;
    /**
     * Built once per init by buildTooltips and returned by getCurrentTooltip.
     */
    private ToolTipMeta tooltips;

    /**
     * Only assigned when the actions drop-down mode is chosen in init.
     */
    private ActionsDropDownButton actionsButton;
    /**
     * Root of the row's widgets; null until init runs.
     */
    private LinearLayout layout;
    /**
     * Null before init, which is why setSelected checks it.
     */
    private CheckBox selectedCheckBox;
    /**
     * Kept as fields so renderGhost can pick these two widgets out of the layout.
     */
    public StringWidget name;
    public ColoredImageWidget icon;
    /**
     * Local copy of the selection; the actions object is told of every change through setSelected.
     */
    private boolean selected = false;

    protected final WaypointSlotActions actions;

    /**
     * Builds no widgets; init does that later.
     */
    public WaypointSlot(ClientWaypointImpl waypoint, WaypointSlotActions actions)
    {
        this.waypoint = waypoint;
        this.actions = actions;
    }

    /**
     * Editing is allowed in any scope except the read-only one.
     */
    protected boolean canEdit()
    {
        return !this.actions.isReadOnlyScope();
    }

    /**
     * Re-runs the layout's arrangement of its children and then places it against this slot's
     * area; init calls this last so freshly added widgets get positions.
     */
    @Override
    public void repositionElements()
    {
        layout.method_48222();
        class_7843.method_48634(layout, this.method_48202());
    }

    @Override
    public void init()
    {
        // Read on each init, so a changed preference shows up the next time the row is rebuilt.
        Boolean useActionsButton = JourneymapClient.getInstance().getWaypointProperties().useActionsButton.get();

        // Narrow windows without the actions button get a smaller width scale
        double widthMultiplier = !useActionsButton && class_310.method_1551().method_22683().method_4486() < 500 ? 0.8 : 1;
        // Worked example: a width of 450 without the actions button gives 4.5 × 0.8 = 3.6, rounded
        // to 4; spacing is then 4 and the name gets 120. A width of 1000 gives scale 10, spacing
        // capped at 7, name width 300.
        int scale = (int) Math.round((class_310.method_1551().method_22683().method_4486() / 100.0) * widthMultiplier);
        int spacing = Math.min(scale, 7);

        class_327 font = class_310.method_1551().field_1772;
        int nameTextWidth = 30 * scale;
        int size = 16;

        // TODO: Cache tooltips
        this.buildTooltips();

        // A waypoint with no group is treated as if its group were enabled.
        boolean groupEnabled = this.waypoint.getGroup() == null || this.waypoint.getGroup().isEnabled();

        // The root holds the checkbox followed by the content layout; everything else goes into
        // the content layout.
        this.layout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        LinearLayout contentLayout = new LinearLayout(0,0,LinearLayout.Orientation.HORIZONTAL);

        // Selected
        selectedCheckBox = this.layout.addChild(new CheckBox("", this.selected, (b) -> this.setSelected(((CheckBox) b).getToggled())), class_7847.method_46481().method_46474());
        this.selectedCheckBox.setDrawText(false);
        this.layout.addChild(contentLayout);

        // Icon
        this.icon = contentLayout.addChild(ColoredImageWidget.texture(size, size, TextureCache.getWaypointIcon(this.waypoint.getTextureResource()), size, size, this.waypoint.getIconRenderColor(), false), class_7847.method_46481().method_46474());
        // Calling getDistanceString here also fills the distance cache.
        StringWidget dist = contentLayout.addChild(new ColoredStringWidget(class_2561.method_43470(this.getDistanceString()), 50, font).alignLeft(), class_7847.method_46481().method_46474());
        class_2561 nameComponent;
        // In the pending scope the sender is put before the name, as "sender: name", when it is
        // known.
        if (this.actions.isPendingScope() && this.waypoint.getPendingFrom() != null) {
            nameComponent = class_2561.method_43470(this.waypoint.getPendingFrom() + ": " + this.waypoint.getName());
        } else {
            nameComponent = class_2561.method_43470(this.waypoint.getName());
        }
        this.name = contentLayout.addChild(new StringWidget(nameComponent, nameTextWidth, font).alignLeft(), class_7847.method_46481().method_46474());

        // The pending scope wins over the actions-button preference; only outside it does the
        // preference choose between the drop-down and the button strip.
        if (this.actions.isPendingScope()) {
            this.buildPendingButtons(contentLayout, spacing);
        } else if (useActionsButton) {
            this.buildActionsButton(contentLayout, groupEnabled);
        } else {
            this.buildButtonsLayout(contentLayout, spacing, groupEnabled);
        }

        // Disabled waypoints and those outside the player's dimension have their distance and name
        // restyled with a fixed colour; the strikethrough flag is passed as the inverse of
        // disableStrikeThrough.
        if (!this.waypoint.isEnabled() || !this.waypoint.isInPlayerDimension()) {
            class_2583 style = class_2583.field_24360.method_36139(8421504).method_36140(!JourneymapClient.getInstance().getWaypointProperties().disableStrikeThrough.get());
            dist.method_25355(dist.method_25369().method_27661().method_27696(style));
            this.name.method_25355(this.name.method_25369().method_27661().method_27696(style));
        }

        // Must come after every child is added, or the new widgets keep their zero positions.
        this.repositionElements();
    }

    /**
     * Buttons are added in this order: teleport if permitted, find on map, share, power toggle,
     * edit, delete. Only teleport and share can be left out.
     */
    private void buildButtonsLayout(LinearLayout layout, int spacing, boolean groupEnabled) {
        LinearLayout buttonsLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);

        // Global-overlay waypoints known to the store count as global even outside the global
        // scope, which hides the share button for them.
        boolean isGlobal = this.actions.isGlobalScope() || WaypointStore.getInstance().isGlobalOverlayWaypoint(this.waypoint.getGuid());
        boolean canEdit = this.canEdit();

        if (this.actions.isTeleportPermitted()) {
            buttonsLayout.addChild(
                    new BasicImageButton(14, 14, TextureCache.uiImage("teleport.png"), this::teleport, class_2561.method_43471("jm.waypoint.teleport.tooltip"))
            ).setTexWidth(10).setTexHeight(10).setXOffset(2).setYOffset(2).method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.teleport.tooltip")));
        }

        buttonsLayout.addChild(
                new BasicImageButton(14, 14, TextureCache.uiImage("pin.png"), this::goToMap, class_2561.method_43471("jm.waypoint.find.tooltip"))
        ).setTexWidth(12).setTexHeight(12).setXOffset(1).setYOffset(1).method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.find.tooltip")));

        if (this.actions.isShareEnabled() && !isGlobal) {
            buttonsLayout.addChild(
                    new BasicImageButton(14, 14, TextureCache.uiImage("share.png"), this::share, class_2561.method_43471("jm.waypoint.share.tooltip"))
            ).setTexWidth(10).setTexHeight(10).setXOffset(2).setYOffset(2).method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.share.tooltip")));
        }

        // When the group is disabled, the tooltip explains that instead of naming the toggle
        // action.
        class_2561 powerTooltip = groupEnabled ? this.getEnabledComponent(this.waypoint.isEnabled()) : class_2561.method_43471("jm.waypoint.enable_toggle.group_disabled.tooltip");
        BasicImageButton powerButton = new BasicImageButton(14, 14, TextureCache.uiImage("power.png"), this.waypoint.isEnabled() ? 0x00ff00 : 0xff0000, this::onEnable, powerTooltip);
        buttonsLayout.addChild(powerButton);
        powerButton.setTexWidth(12).setTexHeight(12).setXOffset(1).setYOffset(1).method_47400(class_7919.method_47407(powerTooltip));
        // The power button's field_22763 follows groupEnabled, the same flag the drop-down's
        // enable item receives through setEnabled.
        powerButton.field_22763 = groupEnabled;

        // Opens WaypointEditor as a popup; its result callback does nothing.
        ImagePopupButton<Waypoint> editButton = buttonsLayout.addChild(
                new ImagePopupButton<>(14, 14, TextureCache.OPTIONS_SPRITE, class_2561.method_43471("jm.waypoint.edit_title"), () -> new WaypointEditor(this.waypoint), w -> {})
        );
        editButton.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.edit_title")));
        editButton.field_22763 = canEdit;

        // With confirmation on, the popup's Boolean result goes to onDelete(boolean), so a false
        // answer deletes nothing; otherwise a press deletes at once.
        if (JourneymapClient.getInstance().getWaypointProperties().showDeleteConfirmation.get()) {
            ImagePopupButton<Boolean> deleteButton = buttonsLayout.addChild(
                    new ImagePopupButton<>(14, 14, TextureCache.X_OUTLINE_SPRITE, class_124.field_1061.method_532(), class_2561.method_43471("jm.waypoint.delete.label"), () -> new DeleteConfirmWaypointPopup(this.waypoint), this::onDelete)
            );
            deleteButton.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.delete.label")));
            deleteButton.field_22763 = canEdit;
        } else {
            var deleteButton = buttonsLayout.addChild(
                    new BasicImageButton(14, 14, TextureCache.uiImage("x_outline_icon.png"), class_124.field_1061.method_532(), (n) -> this.onDelete(true), class_2561.method_43471("jm.waypoint.delete.label"))
            );
            deleteButton.setTexWidth(12).setTexHeight(12).setXOffset(1).setYOffset(1).method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.delete.label")));
            deleteButton.field_22763 = canEdit;
        }

        class_7847 settings = class_7847.method_46481().method_46474();
        layout.addChild(buttonsLayout, settings);
    }

    /**
     * Both buttons are 50 wide and act only on this row's waypoint.
     */
    private void buildPendingButtons(LinearLayout layout, int spacing) {
        LinearLayout buttonsLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        // TODO: use "tick.png" and "x.png" icons?
        buttonsLayout.addChild(
                class_4185.method_46430(class_2561.method_43471("jm.waypoint.pending.accept"), b -> this.onAccept()).method_46432(50).method_46431()
        );
        buttonsLayout.addChild(
                class_4185.method_46430(class_2561.method_43471("jm.waypoint.pending.decline"), b -> this.onDecline()).method_46432(50).method_46431()
        );
        layout.addChild(buttonsLayout, class_7847.method_46481().method_46474());
    }

    private void onAccept() {
        // The pending action takes a list of GUIDs, so this single waypoint is wrapped in a
        // one-element list.
        this.actions.onPendingAction(List.of(this.waypoint.getGuid()), true);
    }

    private void onDecline() {
        this.actions.onPendingAction(List.of(this.waypoint.getGuid()), false);
    }

    private void buildActionsButton(LinearLayout layout, boolean groupEnabled) {
        String actionsLabel = Constants.getString("jm.webmap.actions_title");
        // The button's own callback does nothing; item presses arrive through
        // setSelected(DropDownItem).
        this.actionsButton = new ActionsDropDownButton(actionsLabel, b -> {});
        this.actionsButton.setHeight(14);
        this.actionsButton.setItems(this.buildActionItems(groupEnabled));

        layout.addChild(this.actionsButton, class_7847.method_46481().method_46474());
    }

    /**
     * Items run in the order edit, find, teleport, share, enable, delete. Edit and delete are left
     * out entirely when editing is not allowed, whereas the button strip shows those buttons and
     * sets their field_22763 to false.
     */
    private ArrayList<DropDownItem> buildActionItems(boolean groupEnabled) {
        ArrayList<DropDownItem> items = new ArrayList<>();

        boolean isGlobal = this.actions.isGlobalScope() || WaypointStore.getInstance().isGlobalOverlayWaypoint(this.waypoint.getGuid());
        boolean canEdit = this.canEdit();

        if (canEdit) {
            // This path edits through actions.edit rather than the WaypointEditor popup the button
            // strip opens.
            items.add(new DropDownItem(this, "edit", Constants.getString("jm.waypoint.edit_label"), this::onEdit, Constants.getString("jm.waypoint.edit_label.tooltip")));
        }
        items.add(new DropDownItem(this, "pin", Constants.getString("jm.waypoint.find"), this::goToMap, Constants.getString("jm.waypoint.find.tooltip")));
        if (this.actions.isTeleportPermitted()) {
            items.add(new DropDownItem(this, "teleport", Constants.getString("jm.waypoint.teleport"), this::teleport, Constants.getString("jm.waypoint.teleport.tooltip")));
        }
        if (this.actions.isShareEnabled() && !isGlobal) {
            items.add(new DropDownItem(this, "share", Constants.getString("jm.waypoint.share"), this::share, Constants.getString("jm.waypoint.share.tooltip")));
        }

        // The label names the action a press would take, so an enabled waypoint shows the disable
        // text.
        String enabledText = this.getEnabledComponent(this.waypoint.isEnabled()).getString();
        String tooltipText = groupEnabled ? enabledText : Constants.getString("jm.waypoint.enable_toggle.group_disabled.tooltip");
        DropDownItem enableItem = new DropDownItem(this, "enable", enabledText, this::onEnable, tooltipText);
        enableItem.setEnabled(groupEnabled);
        items.add(enableItem);

        if (canEdit) {
            items.add(new DropDownItem(this, "delete", Constants.getString("jm.waypoint.delete.label"), this::onDelete, Constants.getString("jm.waypoint.delete.label")));
        }

        return items;
    }

    /**
     * Gives the text for the opposite of the current state: true maps to the disable key, false to
     * the enable key.
     */
    private class_2561 getEnabledComponent(boolean enabled)
    {
        return enabled ? class_2561.method_43471("jm.waypoint.disable_waypoint") : class_2561.method_43471("jm.waypoint.enable_waypoint");
    }

    /**
     * Used by both the power button and the drop-down's enable item.
     */
    private void onEnable(class_4185 button)
    {
        // The label is read after toggleEnabled runs, so it offers the action a next press takes.
        actions.toggleEnabled(this.waypoint);
        button.method_25355(this.getEnabledComponent(this.waypoint.isEnabled()));
        button.method_47400(class_7919.method_47407(this.getEnabledComponent(this.waypoint.isEnabled())));
    }

    private void share(class_4185 button)
    {
        actions.share(this.waypoint);
    }

    private void goToMap(class_4185 button)
    {
        actions.showOnMap(this.waypoint);
    }

    private void teleport(class_4185 button)
    {
        actions.teleport(this.waypoint);
    }

    private void onEdit(class_4185 button)
    {
        actions.edit(this.waypoint);
    }

    /**
     * Reached from the drop-down's delete item. The confirmation setting is read again at press
     * time, and the popup's close result is sent to onDelete(boolean).
     */
    private void onDelete(class_4185 button)
    {
        if (JourneymapClient.getInstance().getWaypointProperties().showDeleteConfirmation.get()) {
            DeleteConfirmWaypointPopup deleteConfirm = new DeleteConfirmWaypointPopup(this.waypoint);
            deleteConfirm.setOnClosed(this::onDelete);
            deleteConfirm.display();
        } else {
            this.onDelete(true);
        }
    }

    /**
     * false is the cancel answer from the confirmation popup, and nothing happens.
     */
    private void onDelete(boolean delete)
    {
        if (delete) {
            actions.delete(this.waypoint);
        }
    }

    /**
     * Uses the cached value or works it out from the current client player.
     */
    public int getDistance()
    {
        return this.distance == null ? getDistanceTo(class_310.method_1551().field_1724) : this.distance;
    }

    /**
     * Once the cache is filled, the player argument is ignored and the stored value comes back.
     */
    public int getDistanceTo(class_1657 player)
    {
        if (this.distance == null)
        {
            // The double distance is cast toward zero, so 12.9 becomes 12.
            this.distance = (int) player.method_19538().method_1022(this.waypoint.getPosition());
        }

        return this.distance;
    }

    /**
     * If the plain digits render wider than 40 in the client font, the scientific form is used
     * instead, for example "1.23e5m" in place of "123456m".
     */
    private String getDistanceString()
    {
        String distance = String.valueOf(this.getDistance());
        int width = class_310.method_1551().field_1772.method_1727(distance);

        if (width > 40)
        {
            distance = this.formatter.format(this.getDistance()).toLowerCase(Locale.ROOT);
        }

        return String.format("%sm", distance);
    }

    /**
     * Tooltip lines run as follows: name, optional description, a blank spacer, mod id, block
     * position, group when present, and enabled state.
     */
    private void buildTooltips()
    {
        List<class_5481> tooltip = new ArrayList<>();

        tooltip.add(class_5481.method_30747(this.waypoint.getName(), class_2583.field_24360.method_27705(class_124.field_1075, class_124.field_1073)));

        String desc = this.waypoint.getDescription();
        if(desc != null && !desc.isEmpty()) {
            // descriptions starting with "jm." are treated as translation keys
            String displayDesc = desc.startsWith("jm.")
                    ? Constants.getString(desc)
                    : desc;
            tooltip.add(class_5481.method_30747(displayDesc, class_2583.field_24360.method_27706(class_124.field_1068)));
        }

        // Empty line that separates the name and description from the detail lines.
        tooltip.add(class_5481.method_30747("", class_2583.field_24360));
        tooltip.add(class_5481.method_30747(Constants.getString("jm.waypoint.slot.mod_id", this.waypoint.getModId()), class_2583.field_24360.method_27706(class_124.field_1078)));
        tooltip.add(class_5481.method_30747(Constants.getString("jm.waypoint.slot.pos", this.waypoint.getBlockPos().method_23854()), class_2583.field_24360.method_27706(class_124.field_1078)));
        // A waypoint with no group, which init allows, gets no group line.
        if (this.waypoint.getGroup() != null) {
            tooltip.add(class_5481.method_30747(Constants.getString("jm.waypoint.slot.group", this.waypoint.getGroup().getName()), class_2583.field_24360.method_27706(class_124.field_1060)));
        }
        tooltip.add(class_5481.method_30747(Constants.getString("jm.waypoint.slot.enabled", this.waypoint.isEnabled()), class_2583.field_24360.method_27706(class_124.field_1060)));

        this.tooltips = new ToolTipMeta(tooltip);
    }

    @Override
    public class_8133 getLayout() {
        return this.layout;
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o)
    {
        // Every slot compares equal to every other.
        return 0;
    }

    @Override
    public Collection<SlotMetadata> getMetadata()
    {
        return null;
    }

    @Override
    public boolean method_25400(char typedChar, int keyCode) {
        return false;
    }

    @Override
    public boolean method_25404(int key, int scanCode, int modifier)
    {
        return false;
    }

    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth)
    {
        return null;
    }

    @Override
    public SlotMetadata getLastPressed()
    {
        return null;
    }

    /**
     * The row tooltip is hidden while any button in the row is hovered, so that button's own
     * tooltip is not covered. The AtomicBoolean lets the lambda change a flag held outside it.
     */
    @Override
    public SlotMetadata getCurrentTooltip()
    {
        AtomicBoolean showTooltip = new AtomicBoolean(true);

        this.layout.method_48206(widget -> {
            if (widget instanceof class_4185 button && button.method_49606()) {
                showTooltip.set(false);
            }
        });

        if (showTooltip.get()) return this.tooltips;

        return null;
    }

    @Override
    public void setEnabled(boolean enabled)
    {

    }

    @Override
    public int getColumnWidth()
    {
        return 0;
    }

    @Override
    public boolean contains(SlotMetadata slotMetadata)
    {
        return false;
    }

    @Override
    public void method_25343(class_332 graphics, int slotIndex, int y, int x, int listWidth, int itemHeight, int mouseX, int mouseY, boolean isMouseOver, float partialTicks)
    {
        this.y = y;
        this.x = x;
        this.listWidth = listWidth;
        this.itemHeight = itemHeight;
        Integer color = isMouseOver ? backgroundHover : background;
        float alpha = isMouseOver ? 1f : 0.4f;

        if (!method_25370())
        {
            DrawUtil.drawRectangle(graphics, x, y, listWidth - 4, itemHeight, color, alpha);
        }

        this.renderSlot(graphics, x, y, listWidth - 4, itemHeight, mouseX, mouseY, color, alpha, partialTicks);
    }

    /**
     * Draws only the icon and the name at the given offset, shifted by 100 on the pose's third
     * axis. The layout is moved there, but renderSlot sets its position again on the next normal
     * render.
     */
    public void renderGhost(class_332 graphics, int xOffset, int yOffset, float partialTicks)
    {
        graphics.method_51448().method_46416(0, 0, 100);

        this.layout.method_46421(xOffset);
        this.layout.method_46419(yOffset);

        this.layout.method_48206(widget -> this.renderGhost(widget, graphics, xOffset, yOffset, partialTicks));
    }

    /**
     * The icon goes 2 past xOffset and the name 20 past it; other widgets are not drawn. Each
     * widget's x is restored afterwards so the row layout is left as it was.
     */
    private void renderGhost(class_339 widget, class_332 graphics, int xOffset, int yOffset, float partialTicks)
    {
        int oldX = widget.method_46426();

        if (widget == this.icon)
        {
            widget.method_46421(xOffset + 2);
            widget.method_25394(graphics, xOffset, yOffset, partialTicks);
        }
        if (widget == this.name)
        {
            widget.method_46421(xOffset + 20);
            widget.method_25394(graphics, xOffset, yOffset, partialTicks);
        }

        widget.method_46421(oldX);
    }

    /**
     * The layout sits 3 right of x. The outline sits one unit outside the row in the waypoint's
     * render colour at double alpha, for example 0.4 becomes 0.8 at rest and 1 becomes 2 on hover.
     */
    private void renderSlot(class_332 graphics, int x, int y, int listWidth, int itemHeight, int mouseX, int mouseY, int color, float alpha, float partialTicks) {
        this.layout.method_46421(x + 3);
        this.layout.method_46419(y);

        this.layout.method_48206(widget -> widget.method_25394(graphics, mouseX, mouseY, partialTicks));

        outline(graphics, x - 1, y - 1, listWidth + 1, itemHeight + 1, this.waypoint.getRenderColor(), alpha * 2);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button)
    {
        long clickTime = class_156.method_658();
        // A double click is a second press of the same button less than 250 clock units after the
        // first; clicks at 1000 and 1200 give 200, so they count.
        this.doubleclick = (clickTime - lastClickTime) < 250 && lastClickButton == button;

        if (this.doubleclick)
        {
            this.doubleclick = false;
            // Resetting the time keeps a third quick click from counting as another double click.
            this.lastClickTime = 0;

            // The click is consumed even when editing is not allowed.
            if (this.canEdit())
            {
                actions.edit(this.waypoint);
            }

            return true;
        } else {
            this.dragX = mouseX;
            this.dragY = mouseY;
            this.lastClickTime = clickTime;
            this.lastClickButton = button;

            // Only single clicks reach the parent and the child widgets.
            return super.method_25402(mouseX, mouseY, button);
        }
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button)
    {
        // Ends any drag this row started.
        this.dragging = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY)
    {
        // The flag is set only if the drag happens with the mouse over the row, and then stays set
        // until release.
        if (!this.dragging) this.dragging = this.method_25405(mouseX, mouseY);

        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    public boolean isSelected()
    {
        return selected;
    }

    /**
     * Keeps the checkbox, the field and the actions object in step. When the checkbox itself calls
     * this, it is set again to the value it already has.
     */
    public void setSelected(boolean selected)
    {
        if (this.selectedCheckBox != null) {
            this.selectedCheckBox.setToggled(selected);
        }
        this.selected = selected;
        this.actions.setSelected(this.waypoint, selected);
    }

    @Override
    public boolean method_25397()
    {
        return this.dragging;
    }

    @NotNull
    public ClientWaypointImpl getWaypoint()
    {
        return waypoint;
    }

    /**
     * Pressing the item runs the action it was built with, such as onEdit or onDelete.
     */
    @Override
    public void setSelected(DropDownItem button)
    {
        button.press();
    }
}
