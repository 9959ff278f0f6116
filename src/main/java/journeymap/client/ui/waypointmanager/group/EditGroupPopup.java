/*
 * Popup for creating or editing a waypoint group: name, tag, enabled flag,
 * default-for-new-waypoints flag, description and display settings. Most edits are held in fields
 * (enabled, isDefault, settingsState) and written to the group only by save. Two exceptions act at
 * once: a saved description goes straight into the group, and deletion through
 * DeleteConfirmGroupPopup reaches the backend immediately. Save closes with a create or update
 * event depending on isNew. After a deletion, closeOnDelete lets the render loop close this popup
 * once it is the current screen again.
 */
package journeymap.client.ui.waypointmanager.group;

import journeymap.api.client.waypoint.ClientWaypointFactoryImpl;
import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.tuple.Tuple2;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
import journeymap.client.cartography.color.RGB;
import journeymap.client.ui.component.TextBox;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.GridLayout;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButton;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.waypointmanager.DescriptionPopup;
import journeymap.client.ui.waypointmanager.waypoint.WaypointSettingsScreen;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.waypoint.WaypointGroupEventManager;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_5250;
import net.minecraft.class_7842;
import net.minecraft.class_7847;
import net.minecraft.class_7919;
import net.minecraft.class_7940;

public class EditGroupPopup extends PopupButtonScreen<WaypointGroupEvent>
{

    private TextBox nameTextBox;
    private TextBox tagTextBox;
    private final WaypointGroup group;
    /**
     * Set by deleteGroup so that renderPopupScreen closes this popup once it becomes the current
     * screen again.
     */
    private boolean closeOnDelete = false;
    /**
     * Chooses between a create and an update event in save(); set only by the no-group
     * constructor.
     */
    private boolean isNew = false;
    private boolean enabled = true;
    /**
     * Null until init sets it from the current default, so save() skips the default logic only if
     * init never ran.
     */
    private Boolean isDefault;
    /**
     * Null until the settings screen returns a response; save() copies display settings only when
     * this is set.
     */
    private WaypointSettingsScreen.Response settingsState;

    public EditGroupPopup(class_2561 title, WaypointGroup group) {
        super(title);
        this.group = group;
        setOnClosed(g -> {});
    }

    /**
     * New-group path: an empty-named group from the factory, given a random colour and marked as
     * new.
     */
    public EditGroupPopup(class_2561 title) {
        this(title, ClientWaypointFactoryImpl.instance.createWaypointGroup(""));
        this.isNew = true;
        group.setColor(RGB.randomColor());
    }

    @Override
    protected void method_25426()
    {
        nameTextBox = new TextBox(WaypointGroupStore.displayName(group), field_22793, 120, 20);
        tagTextBox = new TextBox(group.getTag(), field_22793, 50, 20);
        // The tag box is capped at 6 by method_1880.
        tagTextBox.method_1880(6);

        // Compares GUIDs, so this group counts as default only if it matches the group currently
        // used for new waypoints.
        final boolean currentlyDefault = WaypointGroupStore.getNewWaypointDefaultGroup().getGuid().equals(group.getGuid());
        isDefault = currentlyDefault;
        CheckBox defaultCheckbox = new CheckBox(Constants.getString("jm.waypoint.edit_group.default"), currentlyDefault, this::setIsDefault);
        defaultCheckbox.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.edit_group.default.tooltip")));
        this.layout.defaultChildLayoutSetting().method_46467();
        this.layout.addChild(new class_7940(field_22785.method_27661().method_27692(class_124.field_1067), field_22793)
                                 .method_48984(150)
                                 .method_48981(true));

        // The built-in DEFAULT group is treated as locked even when its own flag is false; locked
        // groups get non-editable name and tag boxes and a red notice.
        boolean locked = group.isLocked() || WaypointGroupStore.DEFAULT.getGuid().equals(group.getGuid());
        if(locked) {
            this.tagTextBox.method_1888(false);
            this.nameTextBox.method_1888(false);
            class_7842 lockedText = this.layout.addChild(new class_7842(class_2561.method_43471("jm.waypoint.edit_group.locked").method_27661().method_27692(class_124.field_1061),
                    field_22793));
            lockedText.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.edit_group.locked.tooltip")));
        }
        else {
            // Only an editable group's name box is handed to method_48265.
            this.method_48265(nameTextBox);
        }

        this.layout.addChild(enabledCheckbox());

        LinearLayout bottomButtons = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        GridLayout locGridLayout = new GridLayout();
        locGridLayout.columnSpacing(6);
        locGridLayout.rowSpacing(4);

        PopupButton<Tuple2<Boolean, Boolean>> deleteButton = bottomButtons.addChild(
                new PopupButton<>(
                        field_22793.method_1727(Constants.getString("jm.common.delete")) + 10, 0,
                        class_2561.method_43471("jm.common.delete"),
                        () -> new DeleteConfirmGroupPopup(group),
                        this::deleteGroup
                )
        );
        boolean isNative =  WaypointGroupStore.isNative(group);
        // Set true for new, native or unlocked groups, so only a locked non-native group hides
        // Delete; a new group has it disabled because there is nothing to delete yet.
        deleteButton.field_22764 =  isNew || isNative || !group.isLocked();
        deleteButton.setEnabled(!isNew);

        bottomButtons.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.save"), b -> save())
                .method_46432(field_22793.method_27525(class_5244.field_41873) + 10)
                .method_46431());
        bottomButtons.addChild(class_4185.method_46430(class_5244.field_24335, b -> super.method_25419())
                .method_46432(field_22793.method_27525(class_5244.field_24335) + 10)
                .method_46431());

        locGridLayout.addChild(new class_7842(
                        class_2561.method_43471("jm.waypoint.name").method_27661().method_27692(class_124.field_1075).method_27692(class_124.field_1073), field_22793),
                0, 0);
        class_7842 tagLabel = locGridLayout.addChild(new class_7842(
                        class_2561.method_43471("jm.waypoint.edit_group.tag").method_27661().method_27692(class_124.field_1075).method_27692(class_124.field_1073), field_22793),
                0, 1);
        tagLabel.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.edit_group.tag.tooltip")));
        locGridLayout.addChild(nameTextBox, 1, 0);
        locGridLayout.addChild(tagTextBox, 1, 1);
        this.layout.addChild(locGridLayout);

        // Show the default-group checkbox for the native default group and for unlocked non-native groups.
        boolean isNativeDefault  = WaypointGroupStore.DEFAULT.getGuid().equals(group.getGuid());
        boolean isOtherNative    = WaypointGroupStore.isNative(group) && !isNativeDefault;
        boolean showDefault      = !isOtherNative && (isNativeDefault || !group.isLocked());
        if (showDefault) {
            LinearLayout defaultRow = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
            defaultRow.addChild(defaultCheckbox, class_7847.method_46481().method_46474());
            this.layout.addChild(defaultRow);
        }

        LinearLayout buttonRow = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        // A locked group offers no description button, only the settings button.
        if (!locked) {
            // Description button only for unlocked groups
            class_5250 descLabel = class_2561.method_43471("jm.waypoint.description.button");
            buttonRow.addChild(new PopupButton<>(field_22793.method_27525(descLabel) + 20, 20, descLabel,
                    () -> new DescriptionPopup(this.group.getDescription()),
                    this::onDescriptionSaved));
        }

        class_5250 settingsLabel = class_2561.method_43471("jm.waypoint.settings.button");
        // The settings screen is seeded from the group's stored values each time it opens, not
        // from settingsState.
        buttonRow.addChild(new PopupButton<>(field_22793.method_27525(settingsLabel) + 20, 20, settingsLabel,
                () -> new WaypointSettingsScreen(true, buildSettingsState()),
                this::onSettings));
        this.layout.addChild(buttonRow);

        this.layout.addChild(bottomButtons);

        this.layout.method_48206(child -> {
            this.method_37063(child);
        });
        this.method_48640();
    }

    /**
     * A null response leaves any earlier pending settings in place.
     */
    private void onSettings(WaypointSettingsScreen.Response response) {
        if (response != null) {
            settingsState = response;
        }
    }

    private WaypointSettingsScreen.Response buildSettingsState() {
        // Casting to WaypointGroupImpl throws ClassCastException for any other WaypointGroup
        // implementation.
        WaypointGroupImpl g = (WaypointGroupImpl) group;
        return new WaypointSettingsScreen.Response(
            g.getIconColor(), g.getBeaconColor(), g.getLabelColor(), g.getIconResourceLocation(),
            g.getSettings().isShowOnMap(), g.getSettings().isShowInWorld(),
            g.getSettings().isShowLabel(), g.getSettings().isBeaconEnabled(),
            g.getSettings().isShowIcon(), g.getSettings().showDeviation(), g.getSettings().isShowOnLocatorBar(),
            g.getSettings().isOverrideIconImage(), g.getSettings().isOverrideIconColor(),
            g.getSettings().isOverrideBeaconColor(), g.getSettings().isOverrideLabelColor(),
            g.getSettings().isOverrideSettings()
        );
    }

    /**
     * Runs after the confirm popup answers Delete; the second value of the pair decides whether
     * the group's waypoints go too.
     */
    private void deleteGroup(Tuple2<Boolean, Boolean> tuple) {
        final boolean deleteWaypoints = tuple.b();
        WaypointScope scope = WaypointStore.getInstance().getActiveScope();
        // With no active scope the backend's default scope is used.
        if (scope == null) {
            scope = WaypointHandler.getInstance().getBackend().getDefaultScope();
        }
        WaypointHandler.getInstance().getBackend().deleteGroup(scope, group.getGuid(), deleteWaypoints);
        WaypointGroupEventManager.deleteGroupEvent(this.group, deleteWaypoints);
        // The confirm popup may still be on screen when this runs, so the flag lets the render
        // loop finish closing once this popup is current again.
        this.closeOnDelete = true;
        super.method_25419();
    }

    private void setIsDefault(class_4185 button) {
        this.isDefault = ((CheckBox)button).getToggled();
    }

    @Override
    protected void renderPopupScreen(class_332 graphics, int mouseX, int mouseY, float partialTicks)
    {
        super.renderPopupScreen(graphics, mouseX, mouseY, partialTicks);
        // Closes this popup only when minecraft.field_1755 refers to it and a deletion has
        // happened.
        if(minecraft.field_1755 == this && closeOnDelete) {
            this.method_25419();
        }
    }

    private CheckBox enabledCheckbox()
    {
        // The group is set in the constructor, so the null branch would default enabled to true.
        boolean enabled = group == null || group.isEnabled();
        this.enabled = enabled;
        return new CheckBox(Constants.getString("jm.common.enabled"), enabled, button -> EditGroupPopup.this.setEnabled(((CheckBox) button).getToggled()));
    }

    private void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    private void onDescriptionSaved(String desc) {
        // A null result is ignored; an empty string clears the description to null, and either way
        // it is written to the group at once, even if this popup is then cancelled.
        if (desc == null) return;
        group.setDescription(desc.isEmpty() ? null : desc);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers)
    {
        // 257 = Enter Key
        if (keyCode == 257) {
            // Enter saves by the same rules as the Save button, including doing nothing when the
            // name is empty.
            save();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * An empty name makes save a no-op and the popup stays open; otherwise the fields are written
     * to the group before the event is built.
     */
    private void save()
    {
        String name = nameTextBox.method_1882();
        if (!name.isEmpty()) {
            group.setName(name);
            group.setEnabled(enabled);
            group.setTag(tagTextBox.method_1882());
            // Display settings are copied only if the settings screen returned a response during
            // this session.
            if (settingsState != null) {
                // Cast to the implementation for the colour and settings setters
                WaypointGroupImpl g = (WaypointGroupImpl) group;
                g.getIcon().setColor(settingsState.iconColor());
                g.setBeaconColor(settingsState.beaconColor());
                g.setLabelColor(settingsState.labelColor());
                // A null icon texture keeps the group's existing icon.
                if (settingsState.iconTexture() != null) g.setIconResourceLoctaion(settingsState.iconTexture());
                g.setOverrideIconImage(settingsState.overrideIconImage());
                g.setOverrideIconColor(settingsState.overrideIconColor());
                g.setOverrideBeaconColor(settingsState.overrideBeaconColor());
                g.setOverrideLabelColor(settingsState.overrideLabelColor());
                g.setOverrideSettings(settingsState.overrideSettings());
                g.getSettings().setShowOnMap(settingsState.showOnMap());
                g.getSettings().setShowInWorld(settingsState.showInWorld());
                g.getSettings().setShowLabel(settingsState.showLabel());
                g.getSettings().setBeaconEnabled(settingsState.showBeacon());
                g.getSettings().setShowIcon(settingsState.showIcon());
                g.getSettings().setShowDeviation(settingsState.showDeviation());
                g.getSettings().setShowOnLocatorBar(settingsState.showOnLocatorBar());
            }
            // Example: if group X is the current default and the box is unchecked, the setting
            // resets to DEFAULT's GUID; if group Y is not the default and is unchecked, the
            // setting is left unchanged.
            if (isDefault != null) {
                String currentDefault = WaypointGroupStore.getDisplaySetting("default_group", WaypointGroupStore.DEFAULT.getGuid());
                if (Boolean.TRUE.equals(isDefault)) {
                    // Setting this group as default
                    WaypointGroupStore.setDisplaySetting("default_group", group.getGuid());
                } else if (group.getGuid().equals(currentDefault)) {
                    // Unsetting — only reset if this group was currently the default
                    WaypointGroupStore.setDisplaySetting("default_group", WaypointGroupStore.DEFAULT.getGuid());
                }
            }
            // The event returned by the manager becomes the popup's response for the close
            // callback.
            WaypointGroupEvent result = isNew
                ? WaypointGroupEventManager.createGroupEvent(group)
                : WaypointGroupEventManager.updateGroupEvent(group);
            setResponseAndClose(result);
        }
    }
}
