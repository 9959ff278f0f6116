/*
 * Runs a popup editor for one waypoint: either the waypoint passed in, taken through the DAO's
 * copyWaypoint, or a new waypoint built at a given block position or at the player's position. The
 * widget-building override creates the text boxes, the group dropdown and the dimension slot
 * panel, and buildLayouts arranges them into an edit column and a dimension column. The
 * repositioning override then sizes the dimension panel to fit beside the edit column. Pending
 * edits are held in editor fields (color, settingsState, iconLocation, enabled) and the widgets
 * until save writes them into the working waypoint and passes it to WaypointStore under the scope
 * from effectiveScope; a global overlay group redirects the save to the global scope. Cancel and
 * delete close the screen, while reset rebuilds every widget from the working waypoint.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointFactory;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.cartography.color.RGB;
import journeymap.client.data.SnapshotBlockDataAccessor;
import journeymap.client.data.WorldData;
import journeymap.client.log.JMLogger;
import journeymap.client.model.map.MapType;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.TextBox;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.dropdown.DropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;
import journeymap.client.ui.component.dropdown.SelectableParent;
import journeymap.client.ui.component.layouts.GridLayout;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.ImagePopupButton;
import journeymap.client.ui.component.popupscreenbutton.PopupButton;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerButton;
import journeymap.client.ui.component.popupscreenbutton.colorpicker.ColorPickerScreen;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSelectButton;
import journeymap.client.ui.component.popupscreenbutton.imageselect.ImageSelectionScreen;
import journeymap.client.ui.component.popupscreenbutton.imageselect.WaypointIconSelectionScreen;
import journeymap.client.ui.component.widgets.ColoredImageWidget;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.minimap.MiniMap;
import journeymap.client.ui.waypointmanager.DescriptionPopup;
import journeymap.client.ui.waypointmanager.group.EditGroupPopup;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.Journeymap;
import journeymap.common.helper.DimensionHelper;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_746;
import net.minecraft.class_7843;
import net.minecraft.class_7847;
import net.minecraft.class_7852;
import net.minecraft.class_7919;
import net.minecraft.class_8021;

import org.jetbrains.annotations.Nullable;

/**
 * Popup screen for editing a Waypoint.
 */
public class WaypointEditor extends PopupButtonScreen<Waypoint> implements SelectableParent
{

    /**
     * Name input. When coordinates are hidden it starts with the localized unknown-location text
     * instead of the waypoint name.
     */
    private TextBox nameTextBox;

    /**
     * X input for the split coordinate layouts. Save parses its text as an integer, and in the
     * sync path every edit triggers updateYTextBox.
     */
    private TextBox xLocTextBox;

    /**
     * Y input for the split layouts. Typing in it calls setYTextBoxPressed, which switches Y sync
     * off.
     */
    private TextBox yLocTextBox;

    /**
     * Z input for the split layouts. Like X, each edit re-runs the Y sync.
     */
    private TextBox zLocTextBox;

    /**
     * Single-field input holding "x, y, z". Save splits it on commas and expects three integers.
     */
    private TextBox xyzLocTextBox;

    /**
     * Label for the single field. It has empty text when coordinates are hidden.
     */
    private ColoredStringWidget xyzText;

    private ColoredStringWidget xText;

    private ColoredStringWidget yText;

    private ColoredStringWidget zText;

    /**
     * Pending enabled flag shown on the toggle button. It is written to the waypoint only on save.
     */
    private boolean enabled;
    /**
     * Y of the waypoint at construction. Y sync writes it back when no mapped surface height is
     * found.
     */
    private Integer initialYValue;
    /**
     * Only created when coordinates are shown, so every Y-sync method checks it for null first.
     */
    private CheckBox syncYCheckBox;
    /**
     * Pending icon color. It also seeds the icon selection screen and the color picker.
     */
    private int color;

    /**
     * Pending result of the settings popup. buildLayouts recreates it from the waypoint, so it
     * only carries changes made since the last build.
     */
    private WaypointSettingsScreen.Response settingsState;
    private DropDownButton groupDropDown;
    /**
     * One slot per loaded dimension. Save reads their enabled and primary flags.
     */
    private List<DimensionSlot> dimensionSlots;
    private List<DropDownItem> groupDropDownItems;


    /**
     * Drawn and clicked by hand in the render and mouse overrides. It is not a layout child: a
     * spacer holds its place in the layout.
     */
    private DimensionPanel<DimensionSlot> dimensionPanel;
    /**
     * Slot last known to be the sole primary. The click handler uses it to decide which of two
     * primaries keeps the flag.
     */
    private DimensionSlot primarySlot;
    private LinearLayout layout = LinearLayout.vertical(6);
    /**
     * Horizontal row holding both columns. Its bounds size the background panel.
     */
    private LinearLayout editorLayout;
    /**
     * Edit column. Its height sets the dimension panel height during repositioning.
     */
    private LinearLayout editTabLayout;

    /**
     * Dimension column header. Its height is subtracted when sizing the panel.
     */
    private LinearLayout dimensionHeaderLayout;
    /**
     * Empty placeholder in the dimension column. After the layout is arranged, its position is
     * where the panel is placed.
     */
    private class_7852 dimensionPanelSpacer;
    private GridLayout coordsLayout;
    /**
     * Waypoint being edited. Save writes every pending edit into it before storing it.
     */
    private ClientWaypointImpl waypoint;
    /**
     * Set only by the group constructor. editTab uses it to choose the dropdown's first selection.
     */
    private WaypointGroup group;

    /**
     * True when no waypoint was passed in. It disables delete and tells the store to save as new.
     */
    private boolean isNewWaypoint = false;
    private boolean openedWithHotkey = false;
    private boolean openedFromGuiContext = false;
    /**
     * Icon button. It is recreated on each build, and the color and icon callbacks update it in
     * place.
     */
    private ImageSelectButton<ImageSelectionScreen.Response> imageSelectButton;
    /**
     * Icon picked during this session. Null keeps the waypoint's own icon, and reset clears it.
     */
    private class_2960 iconLocation;
    /**
     * Description as it was at construction. The description popup writes straight into the
     * waypoint, so reset restores this value.
     */
    private String initialDescription;
    /** Scope to forward to {@link WaypointStore} on save/delete. {@code null} = use active scope. */
    @Nullable
    private WaypointScope targetScope;

    /**
     * Opens an existing waypoint under the edit title.
     */
    public WaypointEditor(ClientWaypointImpl waypoint)
    {
        this(class_2561.method_43471("jm.waypoint.edit_title"), waypoint, null);
    }

    /**
     * Opens a new waypoint at pos, or at the player's block when pos is null. It also records
     * whether class_310's field_1755 was non-null at construction, which the character filter
     * consults.
     */
    public WaypointEditor(boolean openedWithHotkey, @Nullable class_2338 pos)
    {
        this(class_2561.method_43471("jm.waypoint.new_title"), null, pos);
        this.openedWithHotkey = openedWithHotkey;
        this.openedFromGuiContext = class_310.method_1551().field_1755 != null;
    }

    /**
     * Variant that pre-selects the target scope for the eventual save.
     * When {@code targetScope} is non-null, save/delete forward it
     * to {@link WaypointStore} regardless of the global store's active scope.
     */
    public WaypointEditor(boolean openedWithHotkey, @Nullable class_2338 pos, @Nullable WaypointScope targetScope)
    {
        this(class_2561.method_43471("jm.waypoint.new_title"), null, pos);
        this.openedWithHotkey = openedWithHotkey;
        this.openedFromGuiContext = class_310.method_1551().field_1755 != null;
        this.targetScope = targetScope;
    }

    /**
     * Shared constructor. A null waypoint means a new one from buildNewWaypoint; otherwise the
     * DAO's copyWaypoint result is edited.
     */
    public WaypointEditor(class_2561 title, @Nullable ClientWaypointImpl waypoint, @Nullable class_2338 pos)
    {
        super(title);
        this.isNewWaypoint = waypoint == null;
        this.waypoint = waypoint != null ?
                (ClientWaypointImpl) WaypointHandler.getInstance().getDao().copyWaypoint(waypoint) :
                buildNewWaypoint(pos);
        // Snapshots taken here precede any popup edits, so reset and Y sync have the starting
        // values.
        this.initialDescription = this.waypoint.getDescription();

        this.initialYValue = this.waypoint.getBlockPos().method_10264();
    }

    /**
     * Builds a new waypoint at the player's position through the two-argument constructor. From
     * its arguments it keeps only group, which editTab uses to preselect the dropdown.
     */
    public WaypointEditor(boolean openedWithHotkey, ClientWaypointImpl waypoint, WaypointGroup group)
    {
        this(false, null);
        this.group = group;
    }

    /**
     * Uses the player's block position when pos is null, and the player's level dimension in both
     * cases, so a player must exist. The new waypoint goes into the store's default group for new
     * waypoints.
     */
    private ClientWaypointImpl buildNewWaypoint(@Nullable class_2338 pos)
    {
        class_746 player = class_310.method_1551().field_1724;
        ClientWaypointImpl waypoint = (ClientWaypointImpl) WaypointFactory.createWaypoint("journeymap", pos == null ? player.method_24515() : pos,
                player.method_37908().method_27983(), true);
        waypoint.setGroupId(WaypointGroupStore.getNewWaypointDefaultGroup().getGuid());
        return waypoint;
    }

    @Override
    public void renderPopupScreenBackground(class_332 guiGraphics, int mouseX, int mouseY, float partialTick)
    {
        // editorLayout is null until buildLayouts has run, for example if widget building threw.
        // In that case only the dim background is drawn.
        drawDimBackground(guiGraphics);
        if (editorLayout != null)
        {
            // The panel extends 18 px beyond the editor row on every side, hence the extra 36 on
            // width and height.
            drawPopupPanel(guiGraphics, editorLayout.method_46426() - 18, editorLayout.method_46427() - 18, editorLayout.method_25368() + 36, editorLayout.method_25364() + 36);
        }
    }

    @Override
    protected void renderPopupScreen(class_332 graphics, int mouseX, int mouseY, float partialTicks)
    {
        super.renderPopupScreen(graphics, mouseX, mouseY, partialTicks);
        // The panel is null only when widget building failed before creating it.
        if (dimensionPanel == null) { return; }
        // The panel is not a registered child, so it is drawn here after the other widgets.
        dimensionPanel.method_25394(graphics, mouseX, mouseY, partialTicks);
        Optional<class_364> child = dimensionPanel.method_19355(mouseX, mouseY);
        if (child.isPresent())
        {
            List<class_5481> lastTooltip = dimensionPanel.lastTooltip;
            long lastTooltipTime = dimensionPanel.lastTooltipTime;
            if (dimensionPanel.lastTooltip != null && dimensionPanel.lastTooltip.equals(lastTooltip))
            {
                dimensionPanel.lastTooltipTime = lastTooltipTime;
                // A tooltip is drawn 15 px below the pointer only while the pointer is over a
                // panel child and hoverDelay ms have passed since lastTooltipTime.
                if (System.currentTimeMillis() - dimensionPanel.lastTooltipTime > dimensionPanel.hoverDelay)
                {
                    graphics.method_51447(field_22793, dimensionPanel.lastTooltip, mouseX, mouseY + 15);
                }
            }
        }
    }

    @Override
    protected void method_25426()
    {
        try
        {
            this.groupDropDownItems = buildGroupDropdownItems();
            this.dimensionSlots = buildDimensionSlots();

            groupDropDown = new DropDownButton("", this::onGroupSelectDropDown);
            groupDropDown.setItems(this.groupDropDownItems);
            groupDropDown.setDefaultStyle(false);
            groupDropDown.setDrawBackground(false);

            // With coordinates hidden, labels are empty, the coordinate boxes start empty and no
            // sync checkbox is made. save then keeps the waypoint's stored coordinates.
            if (JourneymapClient.getInstance().getStateHandler().isHideCoordinates())
            {
                this.xyzText = new ColoredStringWidget(class_2561.method_43473(), field_22793);
                this.xText = new ColoredStringWidget(class_2561.method_43473(), field_22793);
                this.yText = new ColoredStringWidget(class_2561.method_43473(), field_22793);
                this.zText = new ColoredStringWidget(class_2561.method_43473(), field_22793);

                this.nameTextBox = new TextBox(Constants.getString("jm.common.unknown_location"), field_22793, 222, 20);
                this.xyzLocTextBox = new TextBox("", field_22793, 150, 20);
                this.xyzLocTextBox.method_1880(0);
                this.xyzLocTextBox.method_1862(false);
                this.xLocTextBox = new TextBox("", field_22793, 70, 20, true, true);
                this.zLocTextBox = new TextBox("", field_22793, 70, 20, true, true);
                this.yLocTextBox = new TextBox("", field_22793, 70, 20, true, true);

                this.xLocTextBox.method_1880(0);
                this.yLocTextBox.method_1880(0);
                this.zLocTextBox.method_1880(0);

                this.zLocTextBox.method_1862(false);
                this.yLocTextBox.method_1862(false);
                this.xLocTextBox.method_1862(false);
            }
            else
            {
                this.xyzText = new ColoredStringWidget(class_2561.method_43471("jm.waypoint.single_field").method_27661().method_27695(class_124.field_1075, class_124.field_1073), field_22793);
                this.xText = new ColoredStringWidget(class_2561.method_43471("jm.waypoint.x").method_27661().method_27695(class_124.field_1075, class_124.field_1073), field_22793);
                this.yText = new ColoredStringWidget(class_2561.method_43471("jm.waypoint.y").method_27661().method_27695(class_124.field_1075, class_124.field_1073), field_22793);
                this.zText = new ColoredStringWidget(class_2561.method_43471("jm.waypoint.z").method_27661().method_27695(class_124.field_1075, class_124.field_1073), field_22793);

                this.nameTextBox = new TextBox(waypoint.getName(), field_22793, 222, 20);
                // The single field is prefilled as "x, y, z" from the waypoint.
                this.xyzLocTextBox = new TextBox(waypoint.getRawX() + ", " + waypoint.getY() + ", " + waypoint.getRawZ(), field_22793, 150, 20);
                // A minimum of 5 characters is the shortest form of three one-digit values, such
                // as "1,2,3".
                this.xyzLocTextBox.setMinLength(5);
                this.xLocTextBox = new TextBox(waypoint.getRawX(), field_22793, 70, 20, true, true, this::updateYTextBox);
                this.zLocTextBox = new TextBox(waypoint.getRawZ(), field_22793, 70, 20, true, true, this::updateYTextBox);
                this.yLocTextBox = new TextBox(waypoint.getY(), field_22793, 70, 20, true, true, this::setYTextBoxPressed);
                this.xLocTextBox.setMinLength(1);
                this.yLocTextBox.setMinLength(1);
                this.zLocTextBox.setMinLength(1);
                // Sync starts checked, so editing X or Z immediately recomputes Y.
                this.syncYCheckBox = new CheckBox(Constants.getString("jm.waypoint.editor.sync_y"), true, b -> onSyncToggled());
                this.syncYCheckBox.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.editor.sync_y.tooltip")));
            }

            // Created with zero size. The repositioning override sets its real size and position.
            dimensionPanel = new DimensionPanel<>(this.minecraft, 0, 0, 20);
            dimensionPanel.setSlots(dimensionSlots);
            dimensionPanel.initSlots();

            // Read here so a reset also reverts the enabled toggle.
            this.enabled = waypoint.getSettings().isEnabled();

            buildLayouts();
        }
        catch (Exception e)
        {
            // Any failure is logged and the screen stays open. The null checks in render, click
            // and reposition handle widgets that were never built.
            Journeymap.getLogger().error("Unable to initialize waypoint Editor:", e);
        }
    }

    @Override
    protected void method_48640()
    {
        this.layout.method_48222();

        int panelHeight;
        if (editTabLayout != null)
        {
            // Height = edit tab height minus the dimension header and its spacing
            int headerHeight = dimensionHeaderLayout != null
                ? dimensionHeaderLayout.method_25364() + 6
                : 0;
            // The panel matches the edit column minus the header and its 6 px gap, with a minimum
            // of 20. For example, a column of 180 and a header of 10 give 174 - 6... giving 180 -
            // (10 + 6) = 164.
            panelHeight = Math.max(20, editTabLayout.method_25364() - headerHeight);
        }
        else
        {
            panelHeight = Math.max(20, this.layout.method_25364());
        }
        // This first sizing at 0,0 lets the slots be laid out before the spacer's final position
        // is known.
        this.dimensionPanel.method_25323(120, panelHeight, 0, 0);
        this.dimensionPanel.repositionSlots();

        // Arranged again because the panel size above may change nothing in the layout, but the
        // centring below needs fresh bounds.
        this.layout.method_48222();
        class_7843.method_48634(this.layout, this.method_48202());

        if (dimensionPanelSpacer != null)
        {
            // The spacer has only now been placed by the centring, so its coordinates are the
            // panel's final origin.
            int panelX = dimensionPanelSpacer.method_46426();
            int panelY = dimensionPanelSpacer.method_46427();
            this.dimensionPanel.method_25323(120, panelHeight, panelX, panelY);
            this.dimensionPanel.repositionSlots();
        }

        this.dimensionPanel.method_25401(1, 1, 1);
    }

    /**
     * Removes every current layout child from the screen before rebuilding. Without this, the old
     * widgets would stay registered next to the new ones.
     */
    private void redraw()
    {
        this.layout.method_48206(child -> {
            this.method_37066(child);
        });
        buildLayouts();
    }

    /**
     * Builds a new root layout and resets color and settingsState from the waypoint. It then adds
     * the columns, registers their widgets, repositions, and focuses the name box with its text
     * selected.
     */
    private void buildLayouts()
    {
        this.layout = LinearLayout.vertical(6);
        this.editorLayout = LinearLayout.horizontal(12);

        setColor(waypoint.getIconColor());
        // The five override flags are always false for a waypoint edited here.
        settingsState = new WaypointSettingsScreen.Response(color,
                waypoint.getBeaconColor(),
                waypoint.getLabelColor(),
                waypoint.getIconResourceLocation(),
                waypoint.getSettings().isShowOnMap(),
                waypoint.getSettings().isShowInWorld(),
                waypoint.getSettings().isShowLabel(),
                waypoint.getSettings().isBeaconEnabled(),
                waypoint.getSettings().isShowIcon(),
                waypoint.getSettings().showDeviation(),
                waypoint.getSettings().isShowOnLocatorBar(),
                false, false, false, false, false);
        this.layout.addChild(this.editorLayout);

        this.editTabLayout = editTab();
        this.editorLayout.addChild(editTabLayout);
        this.editorLayout.addChild(dimensionsLayout());

        // Arranged before repositioning so the edit column height is known when the panel is
        // sized.
        this.editorLayout.method_48222();// compute height
        this.layout.method_48206(child -> {
            this.method_37063(child);
        });

        // Must run after the children are registered, so the centred positions apply to the
        // widgets on screen.
        method_48640();
        method_48265(nameTextBox);
        nameTextBox.selectAll();
    }

    /**
     * Builds the dimension column: a header with a help icon above a 120×20 spacer that reserves
     * the panel's place.
     */
    private LinearLayout dimensionsLayout()
    {
        int size = 10;
        LinearLayout layout = LinearLayout.vertical(6);

        LinearLayout topLayout = LinearLayout.horizontal(4);

        topLayout.addChild(new ColoredStringWidget(class_2561.method_43471("jm.waypoint.dimensions").method_27661().method_27695(class_124.field_1075, class_124.field_1073), field_22793));
        ColoredImageWidget image = topLayout.addChild(ColoredImageWidget.texture(size, size, TextureCache.getTexture(TextureCache.Question), size, size, 0xFFFF, true));
        image.method_47400(class_7919.method_47407( class_2561.method_43471("jm.waypoint.dimensions.question.tooltip")));

        dimensionHeaderLayout = topLayout;
        // Arrange the header now so its height is known when sizing the dimension panel.
        topLayout.method_48222();

        layout.addChild(topLayout, class_7847.method_46481().method_46467());
        dimensionPanelSpacer = new class_7852(120, 20);

        layout.addChild(dimensionPanelSpacer);
        layout.method_48222();

        return layout;
    }

    /**
     * Builds the edit column from top to bottom: title, name row with the group controls, name
     * box, coordinate grid, color row, and two rows of action buttons.
     */
    private LinearLayout editTab()
    {
        LinearLayout layout = LinearLayout.vertical(4);
        LinearLayout topLayout = LinearLayout.horizontal(4);
        layout.addChild(new ColoredStringWidget(this.method_25440().method_27661().method_27695(class_124.field_1075, class_124.field_1073), field_22793),
                class_7847.method_46481().method_46467());
        layout.addChild(topLayout);
        topLayout.addChild(new ColoredStringWidget(class_2561.method_43471("jm.waypoint.name").method_27661().method_27695(class_124.field_1075, class_124.field_1073), field_22793),
                class_7847.method_46481().method_46476());

        topLayout.addChild(new class_7852(30, 20));
        topLayout.addChild(this.groupDropDown, class_7847.method_46481().method_46474());

        // Selection order: a given group other than ALL is used directly; if it is locked and not
        // TEMP, DEFAULT is used instead. Without a given group, the waypoint's own group is used.
        // For example, opening from the locked DEATH group preselects DEFAULT.
        if (group != null && !group.getGuid().equals(WaypointGroupStore.ALL.getGuid()))
        {
            if (group.isLocked() && !group.getGuid().equals(WaypointGroupStore.TEMP.getGuid()))
            {
                groupDropDown.setSelectedId(WaypointGroupStore.DEFAULT.getGuid()); // open to DEFAULT group
            }
            else
            {
                groupDropDown.setSelectedId(group.getGuid());
            }
        }
        else
        {
            groupDropDown.setSelectedId(waypoint.getGroupId());
        }

        // An id that matches no item leaves nothing selected. In that case the first offered group
        // is chosen.
        if (this.groupDropDown.getSelected() == null && !groupDropDownItems.isEmpty())
        {
            groupDropDown.setSelectedId(this.groupDropDownItems.get(0).getId().toString()); // open to first group.
        }
        groupDropDown.setRenderSolidBackground(true);

        // Opens the new-group popup. Its event goes to addNewGroup.
        PopupButton<WaypointGroupEvent> createGroupButton = topLayout.addChild(new PopupButton<>(0, 0, class_2561.method_43470("+"),
                () -> new EditGroupPopup(class_2561.method_43471("jm.waypoint.group.new_group.label")), this::addNewGroup), class_7847.method_46481().method_46474());
        createGroupButton.method_25355(class_2561.method_43470("+").method_27692(class_124.field_1077));
        createGroupButton.method_25358(14);
        createGroupButton.setHeight(14);
        createGroupButton.setDefaultStyle(true);
        createGroupButton.method_47400(class_7919.method_47407( class_2561.method_43471("jm.waypoint.group.new_group.label")));
        // Opens the editor options popup. A saved result rebuilds the layout through onConfigure.
        topLayout.addChild(new ImagePopupButton<>(14, 14, TextureCache.OPTIONS_SPRITE,
                class_2561.method_43471("jm.waypoint.editor.options"),
                EditorOptionsPopup::new,
                this::onConfigure), class_7847.method_46481().method_46474()).method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.editor.options.tooltip")));

        layout.addChild(this.nameTextBox);

        this.coordsLayout = buildLocGridLayout();

        layout.addChild(this.coordsLayout);
        // A name must have at least one character for save to proceed.
        nameTextBox.setMinLength(1);

        LinearLayout colorLayout = LinearLayout.horizontal(4);
        layout.addChild(colorLayout, class_7847.method_46481().method_46467());
        // Button widths here are the label's text width plus 20 px of padding.
        colorLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.randomize"), this::randomColor).method_46432(20 + field_22793.method_27525(class_2561.method_43471("jm.waypoint.randomize")))
                        .method_46436(class_7919.method_47407( class_2561.method_43471("jm.waypoint.edit.color.tooltip")))
                .method_46431(), class_7847.method_46481().method_46474());

        // Prefers the icon chosen in this session over the waypoint's stored one, so a redraw
        // keeps the pick.
        this.imageSelectButton = new ImageSelectButton<>(20, 20, 16, 16, iconLocation != null ? iconLocation : waypoint.getIconResourceLocation(), color,
                class_2561.method_43471("jm.waypoint.icon.select"),
                false,
                () -> new WaypointIconSelectionScreen(class_2561.method_43471("jm.waypoint.icon.select"), iconLocation != null ? iconLocation : waypoint.getIconResourceLocation(), color),
                this::onIconUpdate);
        colorLayout.addChild(this.imageSelectButton, class_7847.method_46481().method_46474()).method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.icon.select.tooltip")));
        // The color is read through a supplier, so the picker opens with the latest pending color.
        colorLayout.addChild(new ColorPickerButton(20, 20, () -> this.color, this::updateWaypointColor)
        ).method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.edit.color.tooltip")));

        class_5250 settingsLabel = class_2561.method_43471("jm.waypoint.settings.button");
        // The settings popup starts from settingsState and returns to onSettings.
        colorLayout.addChild(new PopupButton<>(field_22793.method_27525(settingsLabel) + 10, 20, settingsLabel, () -> new WaypointSettingsScreen(false, settingsState), this::onSettings),
                class_7847.method_46481().method_46474());

        LinearLayout bottomOneLayout = LinearLayout.horizontal(4);
        LinearLayout bottomTwoLayout = LinearLayout.horizontal(4);
        layout.addChild(bottomOneLayout, class_7847.method_46481().method_46467());
        layout.addChild(bottomTwoLayout, class_7847.method_46481().method_46467());

        class_5250 descLabel = class_2561.method_43471("jm.waypoint.description.button");
        // The description popup starts from the waypoint's current description.
        bottomOneLayout.addChild(new PopupButton<>(20 + field_22793.method_27525(descLabel), 0, descLabel, () -> new DescriptionPopup(waypoint.getDescription()), this::onDescriptionSaved));
        // The label reflects enabled at build time; toggle relabels the button when it is clicked.
        bottomOneLayout.addChild(class_4185.method_46430(class_2561.method_43469("jm.waypoint.enable.toggle", this.enabled ? "On" : "Off"), this::toggle).method_46432(20 + field_22793.method_27525(
                class_2561.method_43469("jm.waypoint.enable.toggle", this.enabled ? "On" : "Off"))).method_46431());
        bottomOneLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.reset"), this::reset).method_46432(
                20 + field_22793.method_27525(class_2561.method_43471("jm.waypoint.reset"))).method_46431());
        // Nothing is stored yet for a new waypoint, so delete is disabled below.
        PopupButton<Boolean> deleteButton = bottomTwoLayout.addChild(new PopupButton<>(20 + field_22793.method_1727(Constants.getString("jm.common.delete")), 0,
                class_2561.method_43471("jm.common.delete"), () -> new DeleteConfirmWaypointPopup(waypoint), this::delete));
        if (isNewWaypoint)
        {
            deleteButton.setEnabled(false);
        }
        bottomTwoLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.save"), this::save).method_46432(20 + field_22793.method_27525(class_2561.method_43471("jm.waypoint.save"))).method_46431());
        bottomTwoLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.cancel"), this::cancel).method_46432(20 + field_22793.method_27525(class_2561.method_43471("jm.common.cancel"))).method_46431());


        // Inner rows are arranged before the column so its size includes them.
        topLayout.method_48222();
        colorLayout.method_48222();
        bottomOneLayout.method_48222();
        bottomTwoLayout.method_48222();
        layout.method_48222();
        return layout;
    }

    /**
     * Rebuilds only when the options popup reports a save. The rebuild lets buildLocGridLayout
     * pick up the current coordinatesFormat.
     */
    private void onConfigure(Boolean saved)
    {
        if (saved) { redraw(); }
    }



    /**
     * Labels go in column 0 and inputs in column 1. SINGLE_FIELD uses one row; XZY puts Z on row 1
     * and Y on row 2; any other format puts Y on row 1 and Z on row 2.
     */
    private GridLayout buildLocGridLayout()
    {
        GridLayout locGridLayout = new GridLayout();
        locGridLayout.columnSpacing(6);
        locGridLayout.rowSpacing(4);

        CoordinatesLayout fieldType = JourneymapClient.getInstance().getWaypointProperties().coordinatesFormat.get();
        if (CoordinatesLayout.SINGLE_FIELD == fieldType)
        {
            this.xyzText.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.single_field.tooltip")));
            locGridLayout.addChild(this.xyzText, 0, 0);
            locGridLayout.addChild(this.xyzLocTextBox, 1, 0);
        }
        else
        {
            // When the sync checkbox exists, the Y label is paired with it in a small row, and
            // that row takes the label's grid cell.
            class_8021 yLabel = this.yText;
            if(this.syncYCheckBox != null) {
                LinearLayout yLabelLayout = LinearLayout.horizontal(4);
                yLabelLayout.addChild(yText, class_7847.method_46481().method_46474());
                yLabelLayout.addChild(syncYCheckBox, class_7847.method_46481().method_46474());
                yLabelLayout.method_48222();
                yLabel = yLabelLayout;
            }
            locGridLayout.addChild(this.xText, 0, 0);
            locGridLayout.addChild(this.xLocTextBox, 1, 0);



            if (CoordinatesLayout.XZY == fieldType)
            {
                locGridLayout.addChild(this.zText, 0, 1);
                locGridLayout.addChild(yLabel, 0, 2);
                locGridLayout.addChild(this.zLocTextBox, 1, 1);
                locGridLayout.addChild(this.yLocTextBox, 1, 2);
            }
            else
            {
                locGridLayout.addChild(yLabel, 0, 1);
                locGridLayout.addChild(this.zText, 0, 2);
                locGridLayout.addChild(this.yLocTextBox, 1, 1);
                locGridLayout.addChild(this.zLocTextBox, 1, 2);
            }
        }
        return locGridLayout;
    }

    /**
     * Stores only CREATE events whose guid is not already in the group store, using the editor's
     * effective scope. Any non-cancelled event rebuilds the dropdown items; the current selection
     * is not changed.
     */
    private void addNewGroup(WaypointGroupEvent event)
    {
        if (!event.isCancelled())
        {
            if (event.getContext() == WaypointGroupEvent.Context.CREATE &&
                WaypointGroupStore.getInstance().getNullable(event.getGroup().getGuid()) == null)
            {
                WaypointGroupStore.getInstance().put(event.getGroup(), effectiveScope());
            }
            this.groupDropDownItems = buildGroupDropdownItems();
            groupDropDown.setItems(this.groupDropDownItems);
        }
    }

    /**
     * A random color replaces the icon, beacon and label colors together.
     */
    private void randomColor(class_4185 button)
    {
        applyColorToAll(RGB.randomColor());
    }

    /**
     * The button is null on the first build, because buildLayouts calls this before editTab
     * creates it.
     */
    private void setColor(int color)
    {
        this.color = color;
        if(this.imageSelectButton != null)
        {
            this.imageSelectButton.setColor(color);
        }
    }

    /**
     * Replaces the settings record with beacon and label set to the same color and keeps every
     * other field. Before the first build there is no record, so only the icon color changes.
     */
    private void applyColorToAll(int color)
    {
        setColor(color);

        if (settingsState != null)
        {
            this.settingsState = new WaypointSettingsScreen.Response(color,
                    color,
                    color,
                    this.settingsState.iconTexture(),
                    this.settingsState.showOnMap(),
                    this.settingsState.showInWorld(),
                    this.settingsState.showLabel(),
                    this.settingsState.showBeacon(),
                    this.settingsState.showIcon(),
                    this.settingsState.showDeviation(),
                    this.settingsState.showOnLocatorBar(),
                    this.settingsState.overrideIconImage(),
                    this.settingsState.overrideIconColor(),
                    this.settingsState.overrideBeaconColor(),
                    this.settingsState.overrideLabelColor(),
                    this.settingsState.overrideSettings()
            );
        }
    }

    /**
     * Flips the pending flag and relabels the clicked button. The waypoint itself changes only on
     * save.
     */
    private void toggle(class_4185 button)
    {
        this.enabled = !this.enabled;
        button.method_25355(class_2561.method_43469("jm.waypoint.enable.toggle", this.enabled ? "On" : "Off"));
    }

    /**
     * A null result leaves the description unchanged, and an empty one clears it to null. The
     * change goes straight into the working waypoint.
     */
    private void onDescriptionSaved(String desc)
    {
        if (desc == null) { return; }
        this.waypoint.setDescription(desc.isEmpty() ? null : desc);
    }

    /**
     * Removes the working waypoint under the effective scope and closes the screen.
     */
    private void delete(boolean confirmed)
    {
        WaypointStore.getInstance().remove(this.waypoint, true, effectiveScope());
        method_25419();
    }

    /**
     * Resolve the save/delete target scope.  Honors an explicit
     * {@link #targetScope} when set (scope-context path), otherwise
     * falls back to the active scope on {@link WaypointStore}, and finally
     * the backend's default scope.
     */
    private WaypointScope effectiveScope()
    {
        if (targetScope != null) { return targetScope; }
        WaypointScope active = WaypointStore.getInstance().getActiveScope();
        return active != null ? active : WaypointHandler.getInstance().getBackend().getDefaultScope();
    }

    /**
     * Validates the inputs, then writes name, coordinates, icon, enabled state, colors, settings,
     * group and dimensions into the working waypoint. It saves under the resolved scope and closes
     * only on success, so the user can correct and retry.
     */
    private void save(class_4185 button)
    {
        if (!JourneymapClient.getInstance().getStateHandler().isHideCoordinates())
        {
            if (!validateTextBoxes(nameTextBox, xLocTextBox, yLocTextBox, zLocTextBox, xyzLocTextBox))
            {
                return;
            }

            waypoint.setName(this.nameTextBox.method_1882());

            CoordinatesLayout fieldType = JourneymapClient.getInstance().getWaypointProperties().coordinatesFormat.get();
            if (CoordinatesLayout.SINGLE_FIELD == fieldType)
            {
                // For example, "10, 64, -5" splits and trims to 10, 64 and -5. Fewer than three
                // parts or a non-number throws; the box is marked in error and the save stops.
                // Parts after the third are ignored.
                String[] locs = this.xyzLocTextBox.method_1882().split(",");
                try
                {
                    xyzLocTextBox.setErrorState(false);
                    this.waypoint.setX(Integer.parseInt(locs[0].trim()));
                    this.waypoint.setY(Integer.parseInt(locs[1].trim()));
                    this.waypoint.setZ(Integer.parseInt(locs[2].trim()));
                }
                catch (Exception e)
                {
                    xyzLocTextBox.setErrorState(true);
                    return;
                }
            }
            else
            {
                // The numeric boxes still let through text such as "-" or "1-2", which cannot be
                // parsed: the save is then refused.
                if (!validTextBoxes(xLocTextBox, yLocTextBox, zLocTextBox))
                {
                    return;
                }
                this.waypoint.setX(Integer.parseInt(this.xLocTextBox.method_1882()));
                this.waypoint.setY(Integer.parseInt(this.yLocTextBox.method_1882()));
                this.waypoint.setZ(Integer.parseInt(this.zLocTextBox.method_1882()));
            }
        }
        else
        {
            // With coordinates hidden, only the name is checked. The stored coordinates are
            // written back unchanged.
            if (!validateTextBoxes(nameTextBox))
            {
                return;
            }
            waypoint.setName(this.nameTextBox.method_1882());
            this.waypoint.setX(waypoint.getRawX());
            this.waypoint.setY(waypoint.getY());
            this.waypoint.setZ(waypoint.getRawZ());
        }

        // Without a session pick, the waypoint keeps its icon.
        if (iconLocation != null)
        {
            waypoint.getIcon().setResourceLocation(iconLocation);
        }
        this.waypoint.setEnabled(this.enabled);
        this.waypoint.getIcon().setColor(this.color);

        if(settingsState != null)
        {
            this.waypoint.setBeaconColor(this.settingsState.beaconColor());
            this.waypoint.setLabelColor(this.settingsState.labelColor());

            this.waypoint.getSettings().setShowOnMap(this.settingsState.showOnMap());
            this.waypoint.getSettings().setShowInWorld(this.settingsState.showInWorld());
            this.waypoint.getSettings().setShowLabel(this.settingsState.showLabel());
            this.waypoint.getSettings().setBeaconEnabled(this.settingsState.showBeacon());
            this.waypoint.getSettings().setShowIcon(this.settingsState.showIcon());
            this.waypoint.getSettings().setShowDeviation(this.settingsState.showDeviation());
            this.waypoint.getSettings().setShowOnLocatorBar(this.settingsState.showOnLocatorBar());
        }

        // No selection falls back to the DEFAULT group.
        if (this.groupDropDown.getSelected() == null)
        {
            this.waypoint.setGroupId(WaypointGroupStore.DEFAULT.getGuid());
        }
        else
        {
            this.waypoint.setGroupId(this.groupDropDown.getSelected().getId().toString());
        }

        // Dimension ids of enabled slots, in slot order.
        List<String> dims = this.dimensionSlots.stream().filter(DimensionSlot::isEnabled)
                .map(DimensionSlot::getDimId)
                .toList();

        this.waypoint.setDimensions(dims);

        // The first enabled slot flagged primary becomes the primary dimension. If there is none,
        // the waypoint's primary dimension stays as it was.
        Optional<DimensionSlot> primary = this.dimensionSlots.stream()
                .filter(DimensionSlot::isEnabled)
                .filter(DimensionSlot::isPrimary)
                .findFirst();

        primary.ifPresent(dimensionSlot -> this.waypoint.setPrimaryDimension(dimensionSlot.getDimId()));

        // A waypoint in the global overlay group is saved to the global scope.  An existing
        // waypoint moved into it is removed from its prior scope and re-saved into global.
        WaypointScope originalScope = effectiveScope();
        WaypointScope targetScope = WaypointGroupStore.getInstance().isGlobalOverlayGroup(waypoint.getGroupId())
            ? WaypointScope.global() : originalScope;
        boolean crossScope = !targetScope.equals(originalScope);
        if (crossScope && !isNewWaypoint)
        {
            // The copy is taken before the removal and marked dirty, so the global save writes it.
            ClientWaypointImpl globalCopy = new ClientWaypointImpl(new WaypointImpl(waypoint));
            globalCopy.setDirty(true);
            WaypointStore.getInstance().remove(waypoint, true, originalScope);
            boolean saved = WaypointStore.getInstance().save(globalCopy, true, WaypointScope.global());
            if (!saved)
            {
                return;
            }
            method_25419();
            return;
        }

        // A new waypoint reaches this point even when its group is global, since its target scope
        // is already global.
        boolean saved = WaypointStore.getInstance().save(waypoint, isNewWaypoint, targetScope);

        if (!saved)
        {
            return;
        }

        method_25419();
    }

    /**
     * Null boxes are skipped. Each remaining box must be non-empty and meet its minimum length;
     * for example, "1,2" in the single field has 3 characters, which is below 5, so it fails.
     */
    private boolean validateTextBoxes(TextBox... textBoxes)
    {
        for (TextBox textBox : textBoxes)
        {
            if(textBox != null)
            {
                String value = textBox.method_1882();
                if (value.isEmpty() || !textBox.hasMinLength())
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Closes without writing pending edits. A description saved from the popup is already in the
     * working waypoint.
     */
    private void cancel(class_4185 button)
    {
        method_25419();
    }

    /**
     * Clears every widget and rebuilds from the working waypoint, which reverts name, coordinates,
     * colors, icon, enabled state and description. The dimension panel's scroll position is
     * carried across the rebuild.
     */
    private void reset(class_4185 button)
    {
        double scrollPos = dimensionPanel.method_25341(); // get current scroll position
        method_37067();
        this.layout = LinearLayout.vertical(6);
        this.iconLocation = null;
        this.waypoint.setDescription(initialDescription);
        method_25426(); //Full reset.
        dimensionPanel.method_25307(scrollPos); // set scroll position to previous
    }

    /**
     * A cancelled picker changes nothing.
     */
    private void updateWaypointColor(ColorPickerScreen.ColorPickerResponse colorPickerResponse)
    {
        if (!colorPickerResponse.canceled())
        {
            applyColorToAll(colorPickerResponse.color());
        }
    }

    /**
     * A null response is ignored. Otherwise the record becomes settingsState, and any icon color
     * or texture in it is applied to the pending color, icon and button.
     */
    private void onSettings(WaypointSettingsScreen.Response response)
    {
        if (response != null)
        {
            this.settingsState = response;
            if(response.iconColor() != null)
            {
                setColor(response.iconColor());
            }
            if(response.iconTexture() != null)
            {
                this.iconLocation = response.iconTexture();
                if(imageSelectButton != null)
                {
                    imageSelectButton.setLocation(response.iconTexture());
                }
            }
        }
    }

    /**
     * A locked waypoint group is offered as the only choice. Otherwise every stored group is
     * offered except DEATH and ALL. The global overlay group appears only for a server admin on a
     * remote backend, and it is labelled with the global suffix.
     */
    private List<DropDownItem> buildGroupDropdownItems()
    {
        List<DropDownItem> list = new ArrayList<>();
        if (!waypoint.getGroup().isLocked())
        {
            boolean isAdmin = JourneymapClient.getInstance().getStateHandler().isServerAdmin();
            boolean onJmServer = WaypointHandler.getInstance().getBackend().isRemote();
            String globalSuffix = Constants.getString("jm.waypoint.groups.global.suffix");
            WaypointGroupStore.getInstance().getAll().forEach(group -> {
                // Never show the "death" and "all" groups.
                if (group.getGuid().equals(WaypointGroupStore.DEATH.getGuid())
                    || group.getGuid().equals(WaypointGroupStore.ALL.getGuid()))
                {
                    return;
                }
                // The global overlay group is only offered to admins on a remote JourneyMap backend.
                boolean isGlobal = WaypointGroupStore.getInstance().isGlobalOverlayGroup(group.getGuid());
                if (isGlobal && !(isAdmin && onJmServer))
                {
                    return;
                }
                String displayName = WaypointGroupStore.displayName(group);
                String label = isGlobal ? displayName + globalSuffix : displayName;
                // The clipped text is displayed, and the full label is kept as the item's second
                // text.
                list.add(new DropDownItem(this, group.getGuid(), clipText(label), label));
            });
        }
        else
        {
            list.add(new DropDownItem(this, waypoint.getGroup().getGuid(), waypoint.getGroup().getName(), waypoint.getGroup().getName()));
        }
        return list;
    }

    /**
     * The width limit is the width of "XXXXXXXXX". Longer text is cut to that limit minus the
     * width of class_5244.field_39678, and "..." is appended. Shorter text is returned unchanged.
     */
    private String clipText(String message)
    {
        int maxWidth = this.field_22793.method_1727("XXXXXXXXX");
        int width = this.field_22793.method_1727(message);
        class_327 font = class_310.method_1551().field_1772;
        if (width > maxWidth)
        {
            String formattedtext = font.method_27523(message, maxWidth - font.method_27525(class_5244.field_39678));
            return formattedtext + "...";
        }
        return message;
    }

    /**
     * A cancelled selection changes nothing. Otherwise the color and icon become pending and the
     * button shows them.
     */
    private void onIconUpdate(ImageSelectionScreen.Response response)
    {
        if (!response.cancelled())
        {
            setColor(response.color());
            this.imageSelectButton.setLocation(response.resourceLocation());
            this.imageSelectButton.setColor(response.color());
            this.iconLocation = response.resourceLocation();
        }
    }

    @Override
    public void setSelected(DropDownItem button)
    {
        groupDropDown.setSelected(button);
    }

    private void onGroupSelectDropDown(class_4185 button)
    {
        // noop
    }

    /**
     * One slot per dimension provider of the store's loaded dimensions. A slot is enabled when the
     * waypoint lists its id and is primary when its id equals the waypoint's primary dimension.
     * The last primary slot found becomes primarySlot.
     */
    private List<DimensionSlot> buildDimensionSlots()
    {
        List<DimensionSlot> list = new ArrayList<>();
        for (WorldData.DimensionProvider provider : WorldData.getDimensionProviders(
                WaypointStore.getInstance().getLoadedDimensions()))
        {
            String dimName = WorldData.getSafeDimensionName(provider);
            String dimId = provider.getDimensionId();
            try
            {
                // The safe name stays in place when the provider's own name throws, and the
                // failure is logged once.
                dimName = provider.getName();
            }
            catch (Exception e)
            {
                JMLogger.throwLogOnce("Can't get dimension name from provider: ", e);
            }
            var slot = new DimensionSlot(dimId, dimName, waypoint.getDimensions().contains(dimId), waypoint.getPrimaryDimension().equals(provider.getDimensionId()));
            if (slot.isPrimary())
            {
                primarySlot = slot;
            }
            list.add(slot);
        }
        return list;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button)
    {
        // When multiple dimensions are primary, enforce a single selection.
        boolean clicked = super.method_25402(mouseX, mouseY, button);
        // The panel is not a registered child, so left clicks reach it only through this
        // forwarding.
        if (this.dimensionPanel == null) { return clicked; }
        if (button == 0)
        {
            this.dimensionPanel.method_25402(mouseX, mouseY, button);
            if (this.dimensionPanel.method_25405(mouseX, mouseY))
            {
                List<DimensionSlot> primaries = this.dimensionPanel.getRootSlots().stream()
                        .filter(DimensionSlot::isPrimary).toList();
                // Example: A is primary and the user marks B, leaving two primaries. B is not
                // primarySlot, so B keeps the flag and A loses it.
                if (primaries.size() > 1)
                {
                    DimensionSlot newPrimary = primaries.stream()
                            .filter(slot -> slot != this.primarySlot).findFirst().orElse(primaries.get(0));
                    this.dimensionPanel.getRootSlots().forEach(slot -> slot.setPrimary(slot == newPrimary));
                    this.primarySlot = newPrimary;
                } else if (primaries.isEmpty())
                {
                    // No primary found, set the previous primary to primary.
                    if (this.primarySlot != null) {
                        // Unmarking the only primary is undone by re-marking the previous one, so
                        // one primary remains whenever one was known.
                        this.primarySlot.setPrimary(true);
                    }

                } else {
                    // Normal situation: one item found. Set it to previous so
                    // when clicking to 2x primary, we can know which one
                    // will be the new primary.
                    this.primarySlot = primaries.get(0);
                }
            }
        }
        return clicked;
    }

    //prevents the key that opened this gui from triggering a text box
    @Override
    public boolean method_25400(char codePoint, int modifiers)
    {
        // Swallows exactly one character, and only for a new waypoint opened by hotkey while
        // another screen was showing. The flag is then cleared so later typing works.
        if(openedWithHotkey && isNewWaypoint && openedFromGuiContext)
        {
            openedWithHotkey = false;
            return true;
        }
        return super.method_25400(codePoint, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers)
    {
        if (keyCode == 257 /* ENTER */)
        {
            // save does not use its button argument, so null is passed.
            save(null);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Set initial focus to given widget
     */
    protected void setInitialFocus()
    {
        // Same focus step buildLayouts performs, guarded for a failed build.
        if (nameTextBox != null)
        {
            method_48265(nameTextBox);
            nameTextBox.selectAll();
        }
    }

    // Track behaviour for y textbox
    private void setYTextBoxPressed() {
        // A manual Y edit switches sync off, so later X or Z edits no longer overwrite the typed
        // Y.
        if (this.syncYCheckBox != null)
        {
            if (this.syncYCheckBox.getToggled())
            {
                this.syncYCheckBox.setToggled(false);
            }
        }
    }

    /**
     * Turning sync on immediately recomputes Y from the current X and Z.
     */
    private void onSyncToggled() {
        if(this.syncYCheckBox != null) {
            if(this.syncYCheckBox.getToggled()) {
                updateYTextBox();
            }
        }
    }

    /**
     * Only runs with sync checked. When all three boxes parse, it looks up the top mapped block at
     * that position in the primary slot's dimension, using the minimap's current map type. Y
     * becomes one above that block; for example, a top Y of 63 gives 64. When any box fails to
     * parse, or the lookup returns Integer.MIN_VALUE, Y reverts to initialYValue.
     */
    private void updateYTextBox() {
        if(this.syncYCheckBox != null) {
            if (this.syncYCheckBox.getToggled()) {
                if (validTextBoxes(this.xLocTextBox, this.yLocTextBox, this.zLocTextBox)) {
                    class_2338 blockPos = new class_2338(Integer.parseInt(this.xLocTextBox.method_1882()),
                                                         Integer.parseInt(this.yLocTextBox.method_1882()),
                                                         Integer.parseInt(this.zLocTextBox.method_1882()));
                    MapType mapType = MapType.from(MiniMap.state().getMapType().name, MiniMap.state().getMapType().vSlice, DimensionHelper.getWorldKeyForName(this.primarySlot.getDimId()));
                    int mappedY = SnapshotBlockDataAccessor.INSTANCE.getTopY(blockPos, mapType);
                    if(mappedY != Integer.MIN_VALUE) {
                        int y = mappedY + 1;
                        this.yLocTextBox.method_1852(Integer.toString(y));
                        return;
                    }
                }
                this.yLocTextBox.method_1852(this.initialYValue.toString());
            }
        }
    }

    /**
     * Every box must parse as an int. "-", "1-2" and values beyond the int range such as
     * "2147483648" all fail.
     */
    private boolean validTextBoxes(TextBox... values) {
        for (var value : values) {
            try {
                Integer.parseInt(value.method_1882());
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }


}
