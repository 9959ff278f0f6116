/*
 * Popup screen that edits a waypoint's icon image and colors, its beacon and label colors, its
 * visibility toggles and, in group mode, its override flags. The constructor copies an initial
 * Response into mutable fields, and method_25426 builds widgets whose callbacks write back into
 * those fields. save packs the fields into a new Response for setResponseAndClose. Beacon and
 * label colors may be null, meaning they follow the icon color through effective, while the
 * CLEARED sentinel marks a color set explicitly. Swatch colors change only in refreshSwatches, so
 * every color callback calls it after updating the fields.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import journeymap.client.Constants;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.GridLayout;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerButton;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerScreen;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSelectButton;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSelectionScreen;
import journeymap.client.ui.component.popupscreenbutton.imageselect.WaypointIconSelectionScreen;
import journeymap.client.ui.component.widgets.ColoredImageWidget;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_7842;
import net.minecraft.class_7847;
import net.minecraft.class_7919;
import net.minecraft.class_7940;

public class WaypointSettingsScreen extends PopupButtonScreen<WaypointSettingsScreen.Response> {

    /**
     * Width and height in pixels shared by the icon button, the color pickers and the solid
     * swatches.
     */
    private static final int SWATCH_SIZE = 20;
    /**
     * Sentinel color stored when a row is cleared; being non-null, it stops a beacon or label row
     * from inheriting the icon color.
     */
    private static final int CLEARED = -1;
    /**
     * Selects the group title key and adds the per-row override column and the overall override
     * checkbox.
     */
    private final boolean groupMode;
    private final Integer openIconColor;
    private final class_2960 openIconTexture;
    /**
     * Nullable: a null beacon or label color inherits this icon color via effective, and a null
     * icon color is shown as CLEARED.
     */
    private Integer iconColor;
    private Integer beaconColor;
    private Integer labelColor;
    private class_2960 iconTexture;
    private boolean showOnMap;
    private boolean showInWorld;
    private boolean showLabel;
    private boolean showBeacon;
    private boolean showIcon;
    private boolean showDeviation;
    private boolean showOnLocatorBar;
    /**
     * Override flags are edited only in group mode, but they are always copied from the initial
     * Response and back into the saved one.
     */
    private boolean overrideIconImage;
    private boolean overrideIconColor;
    private boolean overrideBeaconColor;
    private boolean overrideLabelColor;
    private boolean overrideSettings;
    /**
     * Kept so icon, clear and reset actions can update its shown color and image after the layout
     * is built.
     */
    private ImageSelectButton<ImageSelectionScreen.Response> iconButton;
    private ColoredImageWidget iconColorSwatch;
    private ColoredImageWidget beaconSwatch;
    private ColoredImageWidget labelSwatch;

    public WaypointSettingsScreen(boolean groupMode, Response initial) {
        super(class_2561.method_43471(groupMode ? "jm.waypoint.settings.group_popup_title" : "jm.waypoint.settings.popup_title"));
        this.groupMode = groupMode;
        this.iconColor = initial.iconColor();
        this.beaconColor = initial.beaconColor();
        this.labelColor = initial.labelColor();
        this.iconTexture = initial.iconTexture();

        this.showOnMap = initial.showOnMap();
        this.showInWorld = initial.showInWorld();
        this.showLabel = initial.showLabel();
        this.showBeacon = initial.showBeacon();
        this.showIcon = initial.showIcon();
        this.showDeviation = initial.showDeviation();
        this.showOnLocatorBar = initial.showOnLocatorBar();

        this.overrideIconImage = initial.overrideIconImage();
        this.overrideIconColor = initial.overrideIconColor();
        this.overrideBeaconColor = initial.overrideBeaconColor();
        this.overrideLabelColor = initial.overrideLabelColor();
        this.overrideSettings = initial.overrideSettings();

        // Snapshot of the color and texture at open time, restored by resetColors; a null icon
        // color stays null, so reset restores the inheriting state.
        this.openIconColor = initial.iconColor();
        this.openIconTexture = initial.iconTexture();
        // Installs a no-op close callback; the edited values leave the screen only through save.
        this.setOnClosed(r -> {
        });
    }

    // A row without its own color falls back to the icon color.
    private int effective(Integer rowColor) {
        if (rowColor != null) return rowColor;
        // If the row and the icon color are both null, this returns CLEARED, so pickers and
        // swatches never receive null.
        return iconColor != null ? iconColor : CLEARED;
    }

    /**
     * Builds the layout top to bottom: the title, the colors header with its reset button, a
     * four-row color table, the settings section, the toggle grid, and the save and close buttons.
     */
    @Override
    protected void method_25426() {
        layout.defaultChildLayoutSetting().method_46467();

        layout.addChild(new class_7940(field_22785.method_27661()
                .method_27695(class_124.field_1067, class_124.field_1075, class_124.field_1073), field_22793)
                .method_48984(200).method_48981(true));

        LinearLayout colorsHeaderRow = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        colorsHeaderRow.addChild(new class_7842(class_2561.method_43471("jm.waypoint.settings.colors").method_27661().method_27695(class_124.field_1075, class_124.field_1073),  field_22793), class_7847.method_46481().method_46474());
        // The reset button is sized to its label's text width plus 10 pixels.
        colorsHeaderRow.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.settings.reset_colors"), b -> resetColors()).method_46432(field_22793.method_27525(class_2561.method_43471("jm.waypoint.settings.reset_colors")) + 10).method_46436(class_7919.method_47407(class_2561.method_43471("jm.waypoint.settings.reset_colors.tooltip"))).method_46431(), class_7847.method_46481().method_46474());
        layout.addChild(colorsHeaderRow);

        // Table columns are 0 row label, 1 picker, 2 swatch, 3 clear button, and 4 override
        // checkbox in group mode; rows are 0 icon image, 1 icon color, 2 beacon, 3 label.
        GridLayout table = new GridLayout();
        table.columnSpacing(6);
        table.rowSpacing(4);
        table.defaultCellSetting().method_46474();

        table.addChild(new class_7842(class_2561.method_43471("jm.waypoint.settings.row_icon"), field_22793), 0, 0);
        // The selection-screen supplier reads iconTexture and iconColor when the popup opens, so
        // it reflects edits made after the layout was built.
        iconButton = new ImageSelectButton<>(SWATCH_SIZE, SWATCH_SIZE, 16, 16, iconTexture, iconColor != null ? iconColor : CLEARED,
                class_2561.method_43471("jm.waypoint.icon.select"), false,
                () -> new WaypointIconSelectionScreen(class_2561.method_43471("jm.waypoint.icon.select"), iconTexture, iconColor != null ? iconColor : CLEARED),
                this::onIconPicked);
        iconButton.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.icon.select.tooltip")));
        table.addChild(iconButton, 0, 1);

        table.addChild(new class_7842(class_2561.method_43471("jm.waypoint.settings.row_icon_color"), field_22793), 1, 0);
        // The supplier is evaluated when the picker opens, so it starts from the current icon
        // color rather than the color at build time.
        table.addChild(new ColorPickerButton(SWATCH_SIZE, SWATCH_SIZE, () -> iconColor != null ? iconColor : CLEARED, this::onIconColorPicked), 1, 1);
        // The swatch is the PIXEL texture stretched to swatch size and drawn in the row's color.
        iconColorSwatch = ColoredImageWidget.texture(SWATCH_SIZE, SWATCH_SIZE, TextureCache.getTexture(TextureCache.PIXEL), SWATCH_SIZE, SWATCH_SIZE, iconColor != null ? iconColor : CLEARED, false);
        table.addChild(iconColorSwatch, 1, 2);
        table.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.settings.clear"),
                        b -> clearIcon()).method_46432(field_22793.method_27525(class_2561.method_43471("jm.waypoint.settings.clear")) + 8).method_46436(
                        class_7919.method_47407(class_2561.method_43471("jm.waypoint.settings.clear.tooltip")))
                .method_46431(), 1, 3);

        table.addChild(new class_7842(class_2561.method_43471("jm.waypoint.settings.row_beacon"), field_22793), 2, 0);
        // The picker opens on the effective color, so a beacon still inheriting the icon starts
        // from the icon color instead of CLEARED.
        table.addChild(new ColorPickerButton(SWATCH_SIZE, SWATCH_SIZE, () -> effective(beaconColor), this::onBeaconColorPicked), 2, 1);
        beaconSwatch = ColoredImageWidget.texture(SWATCH_SIZE, SWATCH_SIZE, TextureCache.getTexture(TextureCache.PIXEL), SWATCH_SIZE, SWATCH_SIZE, effective(beaconColor), false);
        table.addChild(beaconSwatch, 2, 2);
        table.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.settings.clear"),
                b -> clearBeacon()).method_46432(field_22793.method_27525(class_2561.method_43471("jm.waypoint.settings.clear")) + 8).method_46436(
                class_7919.method_47407(class_2561.method_43471("jm.waypoint.settings.clear.tooltip"))).method_46431(), 2, 3);

        table.addChild(new class_7842(class_2561.method_43471("jm.waypoint.settings.row_label"), field_22793), 3, 0);
        table.addChild(new ColorPickerButton(SWATCH_SIZE, SWATCH_SIZE, () -> effective(labelColor), this::onLabelColorPicked), 3, 1);
        labelSwatch = ColoredImageWidget.texture(SWATCH_SIZE, SWATCH_SIZE, TextureCache.getTexture(TextureCache.PIXEL), SWATCH_SIZE, SWATCH_SIZE, effective(labelColor), false);
        table.addChild(labelSwatch, 3, 2);
        table.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.settings.clear"),
                b -> clearLabel()).method_46432(field_22793.method_27525(class_2561.method_43471("jm.waypoint.settings.clear")) + 8).method_46436(
                class_7919.method_47407(class_2561.method_43471("jm.waypoint.settings.clear.tooltip"))).method_46431(), 3, 3);

        // Each override checkbox writes its flag back through a lambda, in the same row as the
        // color it governs.
        if (groupMode) {
            table.addChild(overrideCheckbox(overrideIconImage, v -> overrideIconImage = v), 0, 4);
            table.addChild(overrideCheckbox(overrideIconColor, v -> overrideIconColor = v), 1, 4);
            table.addChild(overrideCheckbox(overrideBeaconColor, v -> overrideBeaconColor = v), 2, 4);
            table.addChild(overrideCheckbox(overrideLabelColor, v -> overrideLabelColor = v), 3, 4);
        }
        layout.addChild(table);

        layout.addChild(new class_7842(class_2561.method_43471("jm.waypoint.settings.section_settings").method_27661().method_27695(class_124.field_1075, class_124.field_1073), field_22793));
        if (groupMode) {
            LinearLayout overrideRow = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
            // The toggle callback casts the pressed widget back to CheckBox to read its new state.
            CheckBox overrideSettingsCheckbox = new CheckBox(Constants.getString("jm.waypoint.settings.override_settings"), overrideSettings, b -> overrideSettings = ((CheckBox) b).getToggled());
            overrideSettingsCheckbox.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.settings.override_settings.tooltip")));
            overrideRow.addChild(overrideSettingsCheckbox, class_7847.method_46481().method_46474());
            layout.addChild(overrideRow);
        }

        GridLayout toggles = new GridLayout();
        toggles.columnSpacing(6);
        toggles.rowSpacing(2);
        // Six checkboxes; showOnLocatorBar has none, so save returns the value it had on open.
        List<CheckBox> toggleBoxes = new ArrayList<>();
        toggleBoxes.add(new CheckBox(Constants.getString("jm.waypoint.settings.show_on_map"), showOnMap, b -> showOnMap = ((CheckBox) b).getToggled()));
        toggleBoxes.add(new CheckBox(Constants.getString("jm.waypoint.settings.show_in_world"), showInWorld, b -> showInWorld = ((CheckBox) b).getToggled()));
        toggleBoxes.add(new CheckBox(Constants.getString("jm.waypoint.settings.show_label"), showLabel, b -> showLabel = ((CheckBox) b).getToggled()));
        toggleBoxes.add(new CheckBox(Constants.getString("jm.waypoint.settings.show_beacon"), showBeacon, b -> showBeacon = ((CheckBox) b).getToggled()));
        toggleBoxes.add(new CheckBox(Constants.getString("jm.waypoint.settings.show_icon"), showIcon, b -> showIcon = ((CheckBox) b).getToggled()));
        toggleBoxes.add(new CheckBox(Constants.getString("jm.waypoint.settings.show_deviation"), showDeviation, b -> showDeviation = ((CheckBox) b).getToggled()));
        // Fills three columns row by row: index 4 goes to row 4/3 = 1 and column 4%3 = 1.
        for (int i = 0; i < toggleBoxes.size(); i++) {
            toggles.addChild(toggleBoxes.get(i), i / 3, i % 3);
        }
        layout.addChild(toggles);

        LinearLayout bottomButtons = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        bottomButtons.addChild(
                class_4185.method_46430(class_2561.method_43471("jm.waypoint.save"), b -> save()).method_46432(field_22793.method_27525(class_2561.method_43471("jm.waypoint.save")) + 20).method_46431());
        // Closes through the superclass without calling save, so no Response is built from the
        // edits.
        bottomButtons.addChild(
                class_4185.method_46430(class_5244.field_24335, b -> super.method_25419()).method_46432(field_22793.method_27525(class_5244.field_24335) + 20).method_46431());
        layout.addChild(bottomButtons);

        // Each element the layout holds is registered as a widget on the screen before the final
        // positioning call.
        layout.method_48206(element -> {
            method_37063(element);
        });
        this.method_48640();
    }

    /**
     * The null checks make this a no-op for any swatch not yet created by method_25426.
     */
    private void refreshSwatches() {
        if (iconColorSwatch != null) iconColorSwatch.setColor(iconColor != null ? iconColor : CLEARED);
        if (beaconSwatch != null) beaconSwatch.setColor(effective(beaconColor));
        if (labelSwatch != null) labelSwatch.setColor(effective(labelColor));
    }

    /**
     * Unlike onIconPicked, this leaves explicit beacon and label colors alone; only rows that are
     * still null follow the new icon color.
     */
    private void onIconColorPicked(ColorPickerScreen.ColorPickerResponse response) {
        if (!response.canceled()) {
            this.iconColor = response.color();
            if (iconButton != null) iconButton.setColor(response.color());
            refreshSwatches();
        }
    }

    /**
     * For a CLEARED pick, beacon and label are first pinned to their effective colors while
     * iconColor still holds the old value. Example: icon 0xFF0000 with a null beacon leaves the
     * beacon at 0xFF0000. Any other pick moves rows that are null or equal to the old icon color.
     */
    private void onIconPicked(ImageSelectionScreen.Response response) {
        if (!response.cancelled()) {
            if (response.color() == CLEARED) {
                beaconColor = effective(beaconColor);
                labelColor = effective(labelColor);
            } else {
                // Example: icon 0xFF0000, beacon null, label 0x00FF00, new pick 0x0000FF; the
                // beacon becomes 0x0000FF explicitly and the label stays 0x00FF00.
                if (sameAsIcon(beaconColor)) beaconColor = response.color();
                if (sameAsIcon(labelColor)) labelColor = response.color();
            }
            // Assigned only after the branch above, because effective and sameAsIcon must compare
            // against the old icon color.
            iconColor = response.color();
            iconTexture = response.resourceLocation();
            iconButton.setColor(response.color());
            iconButton.setLocation(response.resourceLocation());
            refreshSwatches();
        }
    }

    /**
     * True also when both the row and the icon color are null, since a null row counts as
     * following the icon.
     */
    private boolean sameAsIcon(Integer rowColor) {
        return rowColor == null || rowColor.equals(iconColor);
    }

    private void onBeaconColorPicked(ColorPickerScreen.ColorPickerResponse response) {
        if (!response.canceled()) {
            this.beaconColor = response.color();
            refreshSwatches();
        }
    }

    private void onLabelColorPicked(ColorPickerScreen.ColorPickerResponse response) {
        if (!response.canceled()) {
            this.labelColor = response.color();
            refreshSwatches();
        }
    }

    /**
     * Beacon and label are pinned to their effective colors before the icon is cleared; otherwise
     * null rows would inherit CLEARED. The icon texture is left unchanged.
     */
    private void clearIcon() {
        beaconColor = effective(beaconColor);
        labelColor = effective(labelColor);
        iconColor = CLEARED;
        if (iconButton != null) iconButton.setColor(CLEARED);
        refreshSwatches();
    }

    private void clearBeacon() {
        // Stored as CLEARED rather than null, so effective returns CLEARED instead of falling back
        // to the icon color.
        beaconColor = CLEARED;
        refreshSwatches();
    }

    private void clearLabel() {
        labelColor = CLEARED;
        refreshSwatches();
    }

    /**
     * Restores the icon to its state when the screen opened, and sets beacon and label back to
     * null so they inherit the icon color again.
     */
    private void resetColors() {
        // Both values come from the constructor snapshot, so repeated resets give the same result
        // whatever was picked in between.
        iconColor = openIconColor;
        iconTexture = openIconTexture;
        beaconColor = null;
        labelColor = null;
        if (iconButton != null) {
            iconButton.setColor(openIconColor != null ? openIconColor : CLEARED);
            iconButton.setLocation(openIconTexture);
        }
        refreshSwatches();
    }

    /**
     * Builds one per-row override checkbox whose toggle passes its new state to the given sink,
     * which stores it in the matching field.
     */
    private CheckBox overrideCheckbox(boolean value, Consumer<Boolean> sink) {
        CheckBox checkbox = new CheckBox(Constants.getString("jm.waypoint.settings.override"), value, b -> sink.accept(((CheckBox) b).getToggled()));
        checkbox.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.settings.override.tooltip")));
        return checkbox;
    }

    /**
     * Arguments follow the record's component order exactly; because the components share types, a
     * swapped pair of colors or booleans would still compile.
     */
    private void save() {
        setResponseAndClose(
                new Response(iconColor, beaconColor, labelColor, iconTexture, showOnMap, showInWorld, showLabel, showBeacon, showIcon, showDeviation, showOnLocatorBar,
                        overrideIconImage, overrideIconColor, overrideBeaconColor, overrideLabelColor, overrideSettings));
    }

    /**
     * Carries all settings in and out of the screen; a null color means inherit from the icon, and
     * CLEARED means explicitly cleared.
     */
    public record Response(Integer iconColor, Integer beaconColor, Integer labelColor, class_2960 iconTexture, boolean showOnMap, boolean showInWorld, boolean showLabel,
                           boolean showBeacon, boolean showIcon, boolean showDeviation, boolean showOnLocatorBar, boolean overrideIconImage, boolean overrideIconColor,
                           boolean overrideBeaconColor, boolean overrideLabelColor, boolean overrideSettings) {
    }
}
