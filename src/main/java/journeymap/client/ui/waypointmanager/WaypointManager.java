/*
 * A screen for managing waypoints: a left column sidePanelSize pixels wide lists waypoint groups,
 * and the area beside it lists the waypoints of the selected group, with a header row and a sort
 * row above each. The constructor builds a controller from a query service, an action handler and
 * a selection model that starts on the stored last-selected group, then builds a panel binder that
 * owns the group and waypoint panels. User actions go to the controller, which calls
 * onControllerRefresh back so group slots and waypoint slots are rebuilt from a fresh view state.
 * Waypoint and group events and two static store callbacks are registered in the constructor and
 * removed in method_25419, which also bulk-saves both stores. Widgets are recreated on every
 * method_25426 call, and method_48640 positions them from fixed pixel offsets.
 */
package journeymap.client.ui.waypointmanager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import journeymap.api.v2.common.event.CommonEventRegistry;
import journeymap.api.v2.common.event.common.WaypointEvent;
import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.data.WorldData;
import journeymap.client.log.JMLogger;
import journeymap.client.properties.ClientCategory;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.component.SearchTextBox;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.BasicImageButton;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.buttons.SortButton;
import journeymap.client.ui.component.dropdown.ActionsDropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;
import journeymap.client.ui.component.dropdown.SelectableParent;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.ImagePopupButton;
import journeymap.client.ui.component.popupscreenbutton.PopupButton;
import journeymap.client.ui.component.screens.JmUI;
import journeymap.client.ui.waypointmanager.group.EditGroupPopup;
import journeymap.client.ui.waypointmanager.group.GroupPanel;
import journeymap.client.ui.waypointmanager.group.GroupSettingsPopup;
import journeymap.client.ui.waypointmanager.group.GroupSlot;
import journeymap.client.ui.waypointmanager.notification.NotificationScreen;
import journeymap.client.ui.waypointmanager.notification.PendingWaypointsScreen;
import journeymap.client.ui.waypointmanager.waypoint.WaypointEditor;
import journeymap.client.ui.waypointmanager.waypoint.WaypointPanel;
import journeymap.client.ui.waypointmanager.waypoint.WaypointSlot;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.PendingBadgeState;
import journeymap.client.waypoint.WaypointAvailableScopesCache;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.JM;
import journeymap.common.helper.DimensionHelper;
import journeymap.common.mixin.client.ScreenAccessor;
import journeymap.common.waypoint.WaypointBackend;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeDescriptor;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7842;
import net.minecraft.class_7847;
import net.minecraft.class_7852;
import net.minecraft.class_7919;

/**
 * Implements SelectableParent so dropdown items can be built with this screen as their parent;
 * setSelected below simply presses the given item.
 */
public class WaypointManager extends JmUI implements SelectableParent {

    /**
     * Waypoint supplied by the caller; it is null when the single-argument constructor is used.
     */
    private final ClientWaypointImpl focusWaypoint;
    /**
     * Receives every user action and also supplies the view state snapshots; it is passed twice to
     * the panel binder, once for each of those roles.
     */
    private final WaypointManagerController controller;
    /**
     * Owns the group panel and the per-group waypoint panels, and adds or removes their widgets
     * through the method references given in the constructor.
     */
    private final WaypointManagerPanelBinder panelBinder;
    /**
     * The waypoint panel currently registered as a widget; onControllerRefresh swaps it when the
     * binder returns a different panel instance for the selected group.
     */
    private WaypointPanel<WaypointSlot> currentWaypointPanel;
    private LinearLayout groupHeaderLayout;
    private LinearLayout groupSortLayout;
    private LinearLayout waypointSortLayout;
    private LinearLayout waypointHeaderLayout;
    private LinearLayout headerLayouts;
    /**
     * Created in buildGroupHeader but placed in the waypoint header row by buildWaypointHeader, so
     * the group header must be built first.
     */
    private DimensionsDropDownButton dimButton;

    /**
     * Kept as a field because buildWaypointHeader sets its visibility after the group header is
     * built.
     */
    private PopupButton createGroupButton;
    private CheckBox selectAllCheckBox;

    private SortButton groupCountSortButton;
    private SortButton groupNameSortButton;
    private SortButton waypointDistanceSortButton;
    private SortButton waypointNameSortButton;
    private SearchTextBox searchTextBox;
    /**
     * Width in pixels of the group column; it sets the divider x, the waypoint layout x (130 + 5 =
     * 135) and the scope selector width (130 - 10 = 120).
     */
    private int sidePanelSize = 130;
    private int panelYOffset = 40;
    /**
     * Kept so its label and tooltip can be switched between enable and disable after each
     * controller refresh.
     */
    private DropDownItem enableAll;
    private ScopeSelectorDropDown scopeSelector;
    /**
     * Stays null unless the backend is remote and the client is not limited to global waypoints;
     * tick and reposition relabel it only when it exists.
     */
    private class_4185 pendingButton;
    /**
     * Read again on every method_25426 call, so the pending button and the share and export
     * actions follow the current backend.
     */
    private boolean isRemoteBackend;

    /**
     * Opens with no focused waypoint and no initial scope.
     */
    public WaypointManager(class_437 returnDisplay) {
        this(null, returnDisplay, null);
    }

    public WaypointManager(ClientWaypointImpl focusWaypoint, class_437 returnDisplay) {
        this(focusWaypoint, returnDisplay, null);
    }

    public WaypointManager(ClientWaypointImpl focusWaypoint, class_437 returnDisplay, WaypointScope initialScope) {
        super(Constants.getString("jm.waypoint.manage_title"), true, returnDisplay);
        this.focusWaypoint = focusWaypoint;

        // The stored last-selected group guid, defaulting to the DEFAULT group's guid, seeds the
        // selection model so the screen reopens on the same group.
        String lastSelected = WaypointGroupStore.getDisplaySetting("last_selected_group", WaypointGroupStore.DEFAULT.getGuid());

        WaypointManagerQueryService queryService = new WaypointManagerQueryService();
        WaypointBackend backend = WaypointHandler.getInstance().getBackend();
        WaypointManagerActionHandler actionHandler = new WaypointManagerActionHandler(backend);
        WaypointManagerSelectionModel selectionModel = new WaypointManagerSelectionModel(lastSelected);

        // onControllerRefresh is handed over before panelBinder is assigned, which is why that
        // callback returns early while the binder has no group panel yet.
        this.controller = new WaypointManagerController(
            queryService, actionHandler, selectionModel,
            this::onControllerRefresh, backend);

        // The three method references let the binder register and unregister widgets on this
        // screen; the side panel width and vertical offset fix the panel geometry.
        this.panelBinder = new WaypointManagerPanelBinder(this,
            this::method_25429,
            this::method_37066,
            this::method_37063,
            controller, controller,
            sidePanelSize, panelYOffset);

        // Subscriptions are keyed by this screen and the mod id and are removed in method_25419;
        // the two static setters below replace any earlier listener and are reset to null on
        // close.
        CommonEventRegistry.WAYPOINT_GROUP_EVENT.subscribe(this, JM.MOD_ID, this::onWaypointGroupEvent);
        CommonEventRegistry.WAYPOINT_EVENT.subscribe(this, JM.MOD_ID, this::onWaypointEvent);
        WaypointAvailableScopesCache.setOnUpdate(this::onAvailableScopesChanged);
        WaypointStore.setOnScopeDataChanged(() -> controller.onStoresChanged());
    }

    /**
     * Copies a group event into the stores for the active scope, falling back to the backend's
     * default scope when no scope is active, then refreshes the controller.
     */
    private void onWaypointGroupEvent(WaypointGroupEvent event) {
        var mc = class_310.method_1551();
        // Nothing changes unless method_18854 holds on the client instance, and cancelled events
        // are ignored completely.
        if (!mc.method_18854()) return;
        if (event.isCancelled()) return;

        var backend = WaypointHandler.getInstance().getBackend();
        var scope = WaypointStore.getInstance().getActiveScope();
        if (scope == null) scope = backend.getDefaultScope();

        switch (event.getContext()) {
            case DELETED:
                // Native groups are removed through WaypointStore; other groups go through
                // WaypointGroupStore, which is also told whether their waypoints should be
                // deleted.
                if (WaypointGroupStore.isNative(event.getGroup())) {
                    WaypointStore.getInstance().remove(event.getGroup(), scope);
                } else {
                    WaypointGroupStore.getInstance().remove(event.getGroup(), event.deleteWaypoints(), scope);
                }
                break;
            case UPDATE:
            // CREATE and UPDATE both put the group, so an update to an unknown group stores it
            // just as a create would; any other context skips the stores but still refreshes.
            case CREATE:
                WaypointGroupStore.getInstance().put(event.getGroup(), scope);
                break;
        }

        controller.onStoresChanged();
    }

    /**
     * Waypoint changes need no store work here; passing the same thread and cancellation checks
     * only triggers a controller refresh.
     */
    private void onWaypointEvent(WaypointEvent event) {
        var mc = class_310.method_1551();
        if (!mc.method_18854()) return;
        if (event.isCancelled()) return;
        controller.onStoresChanged();
    }

    @Override
    public void method_25426() {
        super.method_25426();

        // Re-evaluate remote backend on each init
        this.isRemoteBackend = WaypointHandler.getInstance().getBackend().isRemote();
        // The offset is reset to 40 and passed to the binder on each build, so panel positions
        // don't depend on an earlier build.
        this.panelYOffset = 40;
        this.panelBinder.setPanelYOffset(panelYOffset);
        // Cleared before the sort bar is rebuilt, so a button from a previous build is not
        // relabelled after the backend or the global-only state has changed.
        pendingButton = null;
        class_327 font = class_310.method_1551().field_1772;

        initLayouts();

        // Any Throwable is logged once and the remaining build steps are skipped, leaving a partly
        // built screen; later code therefore checks for a missing group panel, scope selector or
        // pending button.
        try {
            footerLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.common.close"), b -> closeAndReturn())
                    .method_46432(20 + font.method_27525(class_2561.method_43471("jm.common.close"))).method_46431());

            // Order matters: the group header creates dimButton and createGroupButton, which the
            // waypoint header uses, and the panels are built before the scope selector.
            buildGroupHeader(font);

            buildGroupSortBar();

            buildWaypointHeader(font);

            buildWaypointSortBar(font);
            
            buildPanels();

            buildScopeSelector();

        } catch (Throwable t) {
            JMLogger.throwLogOnce("Error in WaypointManager.init(): {}", t);
        }
    }

    private void initLayouts() {
        // Both header rows sit side by side inside headerLayouts, while the two sort rows are
        // added to the content layout separately; method_48640 assigns their actual positions.
        groupHeaderLayout = LinearLayout.horizontal(2);
        groupSortLayout = LinearLayout.horizontal(2);
        waypointHeaderLayout = LinearLayout.horizontal(3);
        waypointSortLayout = LinearLayout.horizontal(3);
        headerLayouts = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        headerLayouts.addChild((groupHeaderLayout), class_7847.method_46481().method_46474());
        headerLayouts.addChild((waypointHeaderLayout));
        // Add layouts.
        contentLayout.method_46441(headerLayouts);
        contentLayout.method_46441((groupSortLayout));
        contentLayout.method_46441((waypointSortLayout));
    }

    private void buildGroupHeader(class_327 font) {
        WaypointManagerViewState groupSnap = controller.getViewState();
        // The group panel is built from the current view state using the same 36 and 66 values
        // that the render outline uses for the panel area.
        panelBinder.initGroupPanel(groupSnap, 36, 66);

        // Choosing a dimension calls updateDimFilter; the flags below make it draw as a flat 15 px
        // high button with a solid background.
        dimButton = new DimensionsDropDownButton(this::updateDimFilter);
        dimButton.setDefaultStyle(false);
        dimButton.setDrawBackground(false);
        dimButton.setHeight(15);
        dimButton.setRenderSolidBackground(true);
        dimButton.setButtonBuffer(40);


        groupHeaderLayout.addChild(new class_7842(class_2561.method_43471("jm.waypoint.groups"), font),
            class_7847.method_46481().method_46474());

        groupHeaderLayout.addChild(new ImagePopupButton<>(14, 14, TextureCache.OPTIONS_SPRITE, class_2561.method_43471("jm.waypoint.group.edit_settings.title"), GroupSettingsPopup::new, this::onGroupSettings))
            .method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.group.edit_settings.title")));

        // The + button opens an EditGroupPopup labelled as a new group, and its result is passed
        // to addNewGroup.
        createGroupButton = groupHeaderLayout.addChild(new PopupButton<>(0, 0, class_2561.method_43470("+"),
                () -> new EditGroupPopup(class_2561.method_43471("jm.waypoint.group.new_group.label")), this::addNewGroup), class_7847.method_46481().method_46474());
        createGroupButton.method_25355(class_2561.method_43470("+").method_27692(class_124.field_1077));
        createGroupButton.method_25358(14);
        createGroupButton.setHeight(14);
        createGroupButton.setDefaultStyle(true);
        createGroupButton.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.group.new_group.label")));
    }

    private void buildGroupSortBar() {
        // The row holds a 20 px spacer, the name sort button, a zero-width spacer and the count
        // sort button; each button starts with the direction the controller reports for its key.
        groupSortLayout.addChild(new class_7852(20, 12));
        groupNameSortButton = groupSortLayout.addChild(new SortButton(Constants.getString("jm.waypoint.name"), "name", controller.getGroupSortDir("name"), this::groupSort));
        groupSortLayout.addChild(new class_7852(0, 12));
        groupCountSortButton = groupSortLayout.addChild(new SortButton(Constants.getString("jm.waypoint.count"), "count", controller.getGroupSortDir("count"), this::groupSort));

    }

    private void buildWaypointHeader(class_327 font) {
        waypointHeaderLayout.addChild(new class_7842(class_2561.method_43471("jm.waypoint.waypoints"), font),
            class_7847.method_46481().method_46474());


        // Search box 70 px wide and 15 px high; its callbacks are attached at the end of this
        // method.
        searchTextBox = waypointHeaderLayout.addChild(new SearchTextBox("", font, 70, 15),
            class_7847.method_46481().method_46474());

        waypointHeaderLayout.addChild(dimButton);

        // This + button opens a WaypointEditor for the group that is selected at the moment of the
        // click, because getSelectedGroup runs inside the supplier.
        PopupButton<Waypoint> createWaypoint = waypointHeaderLayout.addChild(new PopupButton<>(0, 0,
                class_2561.method_43470("+"), () -> new WaypointEditor(false, null, getSelectedGroup()), waypoint -> {
        }), class_7847.method_46481().method_46474());
        createWaypoint.method_25355(class_2561.method_43470("+").method_27692(class_124.field_1077));
        createWaypoint.method_25358(14);
        createWaypoint.setHeight(14);
        createWaypoint.setDefaultStyle(true);
        createWaypoint.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.new_title")));

        // When only global waypoints are allowed, both + buttons get field_22764 set to false;
        // they stay in their layouts.
        boolean globalWaypointsOnly = JourneymapClient.getInstance().getStateHandler().isGlobalWaypointsOnly();
        createGroupButton.field_22764 = !globalWaypointsOnly;
        createWaypoint.field_22764 = !globalWaypointsOnly;

        waypointHeaderLayout.addChild(new BasicImageButton(14, 14, TextureCache.uiImage("option.png"), this::openWaypointOptions, class_2561.method_43471("jm.waypoint.options.tooltip")), class_7847.method_46481().method_46474())
            .method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.options.tooltip")));

        searchTextBox.method_1858(false);
        searchTextBox.setFillColor(0, 0.4f);
        // Every text change goes through updateSearch to controller.onSearchChanged.
        searchTextBox.method_1863(this::updateSearch);

    }

    private void buildWaypointSortBar(class_327 font) {
        // The select-all box has no visible text, only a tooltip; toggling it calls onSelectAll.
        selectAllCheckBox = new CheckBox(Constants.getString("jm.common.waypoint.select_all"), false, this::onSelectAll);
        selectAllCheckBox.setDrawText(false);
        selectAllCheckBox.method_47400(class_7919.method_47407(class_2561.method_43471("jm.common.waypoint.select_all.tooltip")));
        waypointSortLayout.addChild(selectAllCheckBox);
        waypointDistanceSortButton = waypointSortLayout.addChild(new SortButton(Constants.getString("jm.waypoint.distance"), "dist", controller.getWaypointSortDir("dist"), this::waypointSort));
        waypointNameSortButton = waypointSortLayout.addChild(new SortButton(Constants.getString("jm.waypoint.name"), "name", controller.getWaypointSortDir("name"), this::waypointSort));

        // The pending-waypoints button exists only on a remote backend that is not limited to
        // global waypoints.
        if (isRemoteBackend && !JourneymapClient.getInstance().getStateHandler().isGlobalWaypointsOnly()) {
            var baseLabel = class_2561.method_43471("jm.waypoint.pending.button");
            var badgeLabel = baseLabel.method_27661()
                    .method_10852(class_2561.method_43470(" (!)").method_27692(class_124.field_1054));
            // The width fits the longer of the plain and badged labels plus 12, so the badge can
            // appear or vanish without a resize; with labels 60 and 75 px wide the button is 87
            // px.
            int pendingButtonWidth = Math.max(font.method_27525(baseLabel), font.method_27525(badgeLabel)) + 12;
            pendingButton = waypointSortLayout.addChild(class_4185.method_46430(
                            buildPendingLabel(),
                            b -> openPendingScreen())
                    .method_46437(pendingButtonWidth, 12)
                    .method_46431());
            pendingButton.method_47400(class_7919.method_47407(class_2561.method_43471("jm.waypoint.pending.button.tooltip")));
        }

        // The import button is added only when external waypoints exist; the list that the
        // NotificationScreen returns is passed to onImport.
        if (WaypointStore.getInstance().getExternalWaypoints().hasExternalWaypoints()) {
            PopupButton<List<ClientWaypointImpl>> importButton = waypointSortLayout.addChild(new PopupButton<>(0, 0, class_2561.method_43471("jm.common.waypoint.notification.import"),
                            () -> new NotificationScreen(class_2561.method_43471("jm.common.waypoint.notification.import_external")),
                            this::onImport));
            importButton.method_25358(font.method_27525(class_2561.method_43471("jm.common.waypoint.notification.import")) + 12);
            importButton.setHeight(12);
        }

        String actionsLabel = Constants.getString("jm.webmap.actions_title");
        // The button's own press does nothing; its work lies in the items from buildActionItems,
        // which also assigns enableAll.
        ActionsDropDownButton actionsButton = new ActionsDropDownButton(actionsLabel, b -> {
        });
        actionsButton.setHeight(12);
        actionsButton.setItems(buildActionItems());
        waypointSortLayout.addChild(actionsButton, class_7847.method_46481().method_46474());
    }

    private void buildPanels() {
        WaypointManagerViewState snap = controller.getViewState();
        String selectedGroupGuid = snap.selectedGroupGuid();
        // The panel for the selected group is registered as a widget before its slots are rebuilt
        // from the same snapshot.
        currentWaypointPanel = panelBinder.getWaypointPanel(selectedGroupGuid, snap, 36, 66);
        this.method_37063(currentWaypointPanel);
        panelBinder.rebuildWaypointSlots(selectedGroupGuid, snap, 36, 66);

        // Selects the stored group in the side panel, falling back to DEFAULT's guid as the
        // selection model does.
        panelBinder.getGroupPanel().select(WaypointGroupStore.getDisplaySetting(
                "last_selected_group", WaypointGroupStore.DEFAULT.getGuid()));
    }

    private void buildScopeSelector() {
        // Pending scopes are removed from the choices offered by the selector.
        java.util.List<WaypointScopeDescriptor> availableScopes = controller.getAvailableScopes().stream()
                .filter(s -> s.scope().type() != WaypointScope.Type.PENDING).toList();
        WaypointScope activeScope = controller.getScope();

        scopeSelector = new ScopeSelectorDropDown(availableScopes, activeScope, this::onScopeSelected);
        scopeSelector.setHeight(16);

        // With a single scope the selector is built but never added as a widget, and method_48640
        // also skips positioning it.
        if (scopeSelector.hasMultipleScopes()) {
            method_37063(scopeSelector);
        }
    }

    private class_2561 buildPendingLabel() {
        // Adds a " (!)" suffix styled with field_1054 whenever PendingBadgeState reports pending
        // waypoints; tick and reposition call this so the badge follows that state.
        var base = class_2561.method_43471("jm.waypoint.pending.button");
        if (PendingBadgeState.hasPending()) {
            return base.method_27661()
                    .method_10852(class_2561.method_43470(" (!)").method_27692(class_124.field_1054));
        }
        return base;
    }

    private void onAvailableScopesChanged() {
        // Rebuild the whole screen on the client thread so the scope list and waypoints refresh
        var mc = field_22787;
        // field_22787 is null until the screen has been given a client, so an update that arrives
        // earlier is dropped.
        if (mc != null) {
            mc.execute(this::method_41843);
        }
    }

    private void onScopeSelected(WaypointScope scope) {
        controller.switchScope(scope);
    }

    private record EnableItemSpec(String labelKey, String tooltipKey, Runnable callback) {}

    /** Determines the Enable Waypoints dropdown item's label, tooltip, and callback based on view state and read-only status. */
    private EnableItemSpec resolveEnableItemSpec() {
        var state = controller.getViewState();
        // A disabled selected group in a writable scope offers "enable group"; otherwise the item
        // toggles all waypoints, labelled disable when all are enabled. A disabled group in a
        // read-only scope therefore falls through to the enable or disable waypoints choice.
        if (state.selectedGroupEnabled() == false && !controller.isReadOnlyScope()) {
            return new EnableItemSpec("jm.waypoint.enable_group_action", "jm.waypoint.enable_group_action.tooltip", controller::onEnableSelectedGroup);
        } else {
            var key = state.allEnabled() ? "jm.waypoint.disable_waypoints" : "jm.waypoint.enable_waypoints";
            return new EnableItemSpec(key, key + ".tooltip", controller::onEnableAll);
        }
    }

    private ArrayList<DropDownItem> buildActionItems() {
        var items = new ArrayList<DropDownItem>();

        var enableSpec = resolveEnableItemSpec();
        // The label comes from the spec at build time, but the press resolves the spec again, so
        // the callback matches the current state even if the label has gone stale.
        enableAll = new DropDownItem(this, "enable_all", Constants.getString(enableSpec.labelKey()), b -> resolveEnableItemSpec().callback().run(),
                new String[]{Constants.getString(enableSpec.tooltipKey())});
        items.add(enableAll);

        items.add(new DropDownItem(this, "toggle_selected", Constants.getString("jm.waypoint.toggle_selected"), b -> controller.onToggleSelected(),
                new String[]{Constants.getString("jm.waypoint.toggle_selected.tooltip")}));

        // Share item — only shown on a remote backend with sharing enabled, and not on Global scope
        if (isRemoteBackend && controller.isShareEnabled() && !controller.isGlobalScope()) {
            // Share runs onShareSelected, which drops global overlay waypoints before handing the
            // rest to the controller.
            items.add(new DropDownItem(this, "share_selected", Constants.getString("jm.waypoint.share_selected.label"), this::onShareSelected,
                    new String[]{Constants.getString("jm.waypoint.share_selected.tooltip")}));
        }

        items.add(new DropDownItem(this, "delete_selected", Constants.getString("jm.waypoint.delete_selected.label"), this::onDeleteSelected,
                new String[]{Constants.getString("jm.waypoint.delete_selected.tooltip")}));

        // Export is offered only on a remote backend and opens an ExportWaypointsPopup.
        if (isRemoteBackend) {
            items.add(new DropDownItem(this, "export", Constants.getString("jm.waypoint.export.action"), this::onExport,
                    new String[]{Constants.getString("jm.waypoint.export.tooltip")}));
        }

        return items;
    }

    private void onExport(class_4185 button) {
        var popup = new ExportWaypointsPopup();
        popup.display();
    }

    private void onImport(List<ClientWaypointImpl> imported) {
        controller.onImport(imported);
    }

    private void addNewGroup(WaypointGroupEvent groupEvent) {
    }

    private void onControllerRefresh() {
        // Returns while no group panel exists, which covers calls made before the first build or
        // after a build that failed early.
        if (panelBinder.getGroupPanel() == null) return;

        // Rebuild group panel slots
        WaypointManagerViewState snap = controller.getViewState();
        panelBinder.rebuildGroupSlots(snap);

        // Swap waypoint panel if group changed
        String selectedGroupGuid = snap.selectedGroupGuid();
        WaypointPanel<WaypointSlot> newPanel = panelBinder.getWaypointPanel(selectedGroupGuid, snap, 36, 66);
        // The old panel's slots and then the panel itself are removed from the widgets before the
        // new panel is added, so the old one no longer renders or takes input.
        if (newPanel != currentWaypointPanel) {
            if (currentWaypointPanel != null) {
                currentWaypointPanel.visitSlots(this::method_37066);
                this.method_37066(currentWaypointPanel);
            }
            method_37063(newPanel);
            currentWaypointPanel = newPanel;
        }

        // Rebuild slots on the now-consistent panel, then update highlights
        panelBinder.rebuildWaypointSlots(selectedGroupGuid, snap, 36, 66);
        // Keeps the dimension button and the enable item consistent with the new view state.
        updateDimButton();
        updateEnabledButton();
    }

    @Override
    protected void method_48640() {
        super.method_48640();

        if (scopeSelector != null && scopeSelector.hasMultipleScopes()) {
            scopeSelector.updateWidth(sidePanelSize - 10);
            // Centres the selector vertically within the bottom 30 px; with a screen height of 240
            // and a selector height of 16 its y is 240 - 30 + 7 = 217.
            int scopeY = this.field_22790 - 30 + (30 - scopeSelector.method_25364()) / 2;
            scopeSelector.method_48229(5, scopeY);

        }

        if (pendingButton != null) {
            pendingButton.method_25355(buildPendingLabel());
        }

        // Headers sit at y 39 and sort rows at y 58; waypoint rows begin just past the side panel,
        // at 135 for the header and 133 for the sort row.
        headerLayouts.method_48229(5, 39);
        waypointHeaderLayout.method_46421(sidePanelSize + 5);
        groupSortLayout.method_48229(5, 58);
        waypointSortLayout.method_48229(sidePanelSize + 3, 58);

        // The sort buttons below are created after the group panel, so a build that failed before
        // that point stops here.
        if (panelBinder.getGroupPanel() == null) return;

        panelBinder.repositionPanels(36, 66);

        // Group sorting comes from the store's "sort" display setting and waypoint sorting from
        // the selected group's "wp_sort" setting; a value matching neither key highlights no
        // button.
        String sort = WaypointGroupStore.getDisplaySetting("sort", "name");
        groupCountSortButton.setSorting("count".equals(sort));
        groupNameSortButton.setSorting("name".equals(sort));

        String wpSort = getSelectedGroup().getSettings().getDisplaySetting("wp_sort", "name");
        waypointDistanceSortButton.setSorting("dist".equals(wpSort));
        waypointNameSortButton.setSorting("name".equals(wpSort));

        updateDimButton();

        // Waypoint slots are rebuilt on every reposition so they take on the new layout.
        if (currentWaypointPanel != null) {
            WaypointManagerViewState snap = controller.getViewState();
            panelBinder.rebuildWaypointSlots(snap.selectedGroupGuid(), snap, 36, 66);
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Relabels the pending button on every call, so the badge appears or clears without
        // reopening the screen.
        if (pendingButton != null) {
            pendingButton.method_25355(buildPendingLabel());
        }
    }

    private void openPendingScreen() {
        new PendingWaypointsScreen().display();
    }

    private void openWaypointOptions(class_4185 button) {
        // Reset the screen's initialized flag through the accessor so the widgets are rebuilt on return.
        ((ScreenAccessor) this).setInitialized(false);
        UIManager.INSTANCE.openOptionsManager(this, ClientCategory.Waypoint, ClientCategory.WaypointBeacon);
    }

    private void waypointSort(class_4185 button) {
        // The button toggles first, then its state picks the direction: toggled gives "asc",
        // otherwise "desc". Both buttons are then re-highlighted from the controller, so only the
        // active key stays marked.
        SortButton sortButton = (SortButton) button;
        sortButton.toggle();
        String dir = sortButton.getToggled() ? "asc" : "desc";
        controller.onWaypointSort(sortButton.getKey(), dir);
        waypointDistanceSortButton.setSorting(controller.isWaypointSortedBy("dist"));
        waypointNameSortButton.setSorting(controller.isWaypointSortedBy("name"));
    }

    private void groupSort(class_4185 button) {
        // Same flow as waypointSort, applied to the group name and count buttons.
        SortButton sortButton = (SortButton) button;
        sortButton.toggle();
        String dir = sortButton.getToggled() ? "asc" : "desc";
        controller.onGroupSort(sortButton.getKey(), dir);
        groupCountSortButton.setSorting(controller.isGroupSortedBy("count"));
        groupNameSortButton.setSorting(controller.isGroupSortedBy("name"));
    }

    private void updateSearch(String text) {
        controller.onSearchChanged(text);
    }

    @Override
    public void method_25394(class_332 graphics, int x, int y, float partialTick) {
        super.method_25394(graphics, x, y, partialTick);
        // Outlines the panel area and draws dividers in 0xc0c0c0 at 0.8 alpha: a vertical one at x
        // = sidePanelSize and horizontal ones at y 56 and 71.
        outline(graphics, 0, 36, this.field_22789 - 1, this.field_22790 - 66);
        DrawUtil.drawRectangle(graphics, sidePanelSize, 36, 1, this.field_22790 - 66, 0xc0c0c0, 0.8f);
        DrawUtil.drawRectangle(graphics, 0, 56, this.field_22789 - 1, 1, 0xc0c0c0, 0.8f);
        DrawUtil.drawRectangle(graphics, 0, 71, this.field_22789 - 1, 1, 0xc0c0c0, 0.8f);

        GroupPanel<GroupSlot> groupPanel = panelBinder.getGroupPanel();
        if (groupPanel == null) return;

        // While waypoint slots are dragged over a group slot, the group shows whether every
        // dragged waypoint can move there; a single refusal marks the whole transfer false.
        Optional<class_364> child = groupPanel.method_19355(x, y);
        List<WaypointSlot> draggingSlots = currentWaypointPanel != null ? currentWaypointPanel.getDraggingSlots() : null;
        if (draggingSlots != null && child.isPresent()) {
            GroupSlot groupSlot = (GroupSlot) child.get();
            WaypointGroup group = groupSlot.getGroup();
            if (group != null) {
                boolean canTransfer = true;

                for (WaypointSlot slot : draggingSlots) {
                    if (!WaypointGroupStore.getInstance().canTransferWaypoint(group, slot.getWaypoint())) {
                        canTransfer = false;
                        break;
                    }
                }
                groupSlot.renderTransferStatus(graphics, canTransfer);
            }
        }

        // Determine which panel the mouse is over
        ScrollListLayoutPane<? extends ManagerSlot> panelUnderMouse = child.isPresent() ? (ScrollListLayoutPane<? extends ManagerSlot>) groupPanel : (currentWaypointPanel != null && currentWaypointPanel.method_19355(x, y).isPresent()) ? currentWaypointPanel : null;
        if (panelUnderMouse != null) {
            List<class_5481> lastTooltip = panelUnderMouse.lastTooltip;
            long lastTooltipTime = panelUnderMouse.lastTooltipTime;
            if (panelUnderMouse.lastTooltip != null && panelUnderMouse.lastTooltip.equals(lastTooltip)) {
                panelUnderMouse.lastTooltipTime = lastTooltipTime;
                // The panel's lastTooltip is drawn 15 px below the cursor once more than
                // hoverDelay milliseconds have passed since lastTooltipTime.
                if (System.currentTimeMillis() - panelUnderMouse.lastTooltipTime > panelUnderMouse.hoverDelay) {
                    graphics.method_51447(this.field_22793, panelUnderMouse.lastTooltip, x, y + 15);
                }
            }
        }

        // The select-all box unchecks itself as soon as any root slot's selection differs, so it
        // stays checked only while every root slot is selected.
        if (selectAllCheckBox != null && selectAllCheckBox.getToggled()) {
            List<WaypointSlot> waypoints = currentWaypointPanel != null ? currentWaypointPanel.getRootSlots() : List.of();
            waypoints.forEach((slot) -> {
                if (slot.isSelected() != selectAllCheckBox.getToggled()) {
                    selectAllCheckBox.setToggled(false);
                }
            });
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        try {
            // The base handler runs first; afterwards a left click over the group panel that has a
            // selected slot reports that group's guid to the controller.
            boolean clicked = super.method_25402(mouseX, mouseY, button);
            GroupPanel<GroupSlot> groupPanel = panelBinder.getGroupPanel();
            // left click
            if (button == 0 && groupPanel != null) {
                Slot<GroupSlot> groupSelected = groupPanel.method_25334();
                if (groupSelected != null && groupPanel.method_25405(mouseX, mouseY)) {
                    controller.onGroupSelected(((GroupSlot) groupSelected).getGroup().getGuid());
                }
            }
            return clicked;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        GroupPanel<GroupSlot> groupPanel = panelBinder.getGroupPanel();
        if (groupPanel == null) return false;

        Optional<class_364> child = groupPanel.method_19355(mouseX, mouseY);
        List<WaypointSlot> draggingSlots = currentWaypointPanel != null ? currentWaypointPanel.getDraggingSlots() : null;
        // Releasing dragged waypoint slots over a group slot sends their guids to the controller
        // for transfer into that group.
        if (draggingSlots != null && child.isPresent()) {
            WaypointGroup groupTo = ((GroupSlot) child.get()).getGroup();
            List<String> waypointGuids = draggingSlots.stream().map((slot) -> slot.getWaypoint().getGuid()).toList();
            controller.onTransferWaypoints(groupTo.getGuid(), waypointGuids);
        }

        // Both panels always get the release, because each result is computed before they are
        // combined; the base handler is not consulted here.
        final boolean groupMouseReleased = groupPanel.method_25406(mouseX, mouseY, button);
        final boolean waypointsMouseReleased = currentWaypointPanel != null && currentWaypointPanel.method_25406(mouseX, mouseY, button);
        return groupMouseReleased || waypointsMouseReleased;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        GroupPanel<GroupSlot> groupPanel = panelBinder.getGroupPanel();
        // The drag goes first to the group panel, then to the waypoint panel, then to the base
        // handler, and stops at the first that returns true.
        return groupPanel != null && groupPanel.method_25403(mouseX, mouseY, button, dragX, dragY) ||
                currentWaypointPanel != null && currentWaypointPanel.method_25403(mouseX, mouseY, button, dragX, dragY) ||
                super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        GroupPanel<GroupSlot> groupPanel = panelBinder.getGroupPanel();
        // Scrolling reaches only the panel under the mouse; anywhere else it returns false without
        // consulting the base handler.
        if (groupPanel != null && groupPanel.method_25405(mouseX, mouseY)) {
            return groupPanel.method_25401(mouseX, mouseY, delta);
        }
        if (currentWaypointPanel != null && currentWaypointPanel.method_25405(mouseX, mouseY)) {
            return currentWaypointPanel.method_25401(mouseX, mouseY, delta);
        }
        return false;
    }

    // Set while setDim() updates the button, so its callback doesn't change the filter again
    private boolean updatingDim = false;

    private void updateDimFilter(class_4185 button) {
        if (updatingDim) {
            return;
        }

        // The item's id is a DimensionProvider; a null id passes a null dimension id, which the
        // controller receives as its filter value.
        DropDownItem btn = (DropDownItem) button;
        WorldData.DimensionProvider selected = (WorldData.DimensionProvider) btn.getId();
        var value = selected == null ? null : selected.getDimensionId();
        controller.onDimensionFilterChanged(value);
    }

    private void updateDimButton() {
        if (dimButton == null) {
            return;
        }

        updatingDim = true;
        try {
            // The controller's display value is replaced by the current dimension of field_1724
            // when managerDimensionFocus is on; null or "all" clears the button to no specific
            // dimension.
            String displayDim = controller.getGroupDimDisplay();
            if (JourneymapClient.getInstance().getWaypointProperties().managerDimensionFocus.get()) {
                displayDim = DimensionHelper.getDimKeyName(field_22787.field_1724.method_37908().method_27983());
            }
            dimButton.setDim(!(displayDim == null || "all".equals(displayDim)) ? displayDim : null);
        } finally {
            updatingDim = false;
        }
    }

    /** Updates the Enable Waypoints dropdown item label based on the centralized spec. */
    private void updateEnabledButton() {
        // Returns early when the actions dropdown has not been built yet.
        if (enableAll == null) {
            return;
        }

        var spec = resolveEnableItemSpec();
        enableAll.method_25355(class_2561.method_43471(spec.labelKey()));
        enableAll.setTooltip(new String[]{Constants.getString(spec.tooltipKey())});
    }

    private void onDeleteSelected(class_4185 button) {
        var selected = controller.getSelectedWaypointGuids();
        // With nothing selected, nothing happens; otherwise the controller receives a runnable
        // that shows a confirmation popup.
        if (selected.isEmpty()) return;
        controller.onDeleteSelected(() -> {
            int skippedGlobals = controller.countUndeletableGlobals(selected);
            // Globals that cannot be deleted are counted separately: with 5 selected and 2 such
            // globals the popup reports 3 deletable and 2 skipped, and only confirming deletes.
            int deletable = selected.size() - skippedGlobals;
            var popup = new DeleteConfirmMultiSelectPopup(deletable, skippedGlobals);
            popup.setOnClosed(doDelete -> {
                if (doDelete) controller.onDeleteSelectedConfirmed();
            });
            popup.display();
        });
    }

    private void onShareSelected(class_4185 button) {
        var selected = controller.getSelectedWaypointGuids();
        if (selected.isEmpty()) return;
        // The skipped count comes from the controller, while the list to share is formed here by
        // dropping global overlay waypoints from the selected guids.
        int skipped = controller.countUnshareableGlobals(selected);
        List<String> shareable = selected.stream()
                .filter(g -> !WaypointStore.getInstance().isGlobalOverlayWaypoint(g))
                .toList();
        controller.onShareSelected(shareable, skipped);
    }

    private void onSelectAll(class_4185 button) {
        // Passes the checkbox's new state so the controller can select or deselect every waypoint.
        controller.onSelectAll(((CheckBox) button).getToggled());
    }

    public boolean isSearchFocused() {
        return searchTextBox.method_25370();
    }

    @Override
    public void method_25419() {
        // Unsubscribes and resets the static callbacks to null so later store changes no longer
        // reach this screen's controller, then bulk-saves both stores before the base close runs.
        CommonEventRegistry.WAYPOINT_GROUP_EVENT.unsubscribe(this, JM.MOD_ID);
        CommonEventRegistry.WAYPOINT_EVENT.unsubscribe(this, JM.MOD_ID);
        WaypointAvailableScopesCache.setOnUpdate(null);
        WaypointStore.setOnScopeDataChanged(null);
        WaypointStore.getInstance().bulkSave();
        WaypointGroupStore.getInstance().bulkSave();
        super.method_25419();
    }

    @Override
    public void setSelected(DropDownItem button) {
        button.press();
    }

    @Override
    protected void closeAndReturn() {
        // Closes through method_25419 (unsubscribing and saving), then opens the popped screen if any.
        if (returnDisplayStack == null || returnDisplayStack.peek() == null) {
            this.method_25419();
        } else {
            this.method_25419();
            UIManager.INSTANCE.open(returnDisplayStack.pop());
        }
    }

    private void onGroupSettings(boolean edit) {
        // A refresh happens only when the settings popup reports an edit.
        if (edit) controller.onStoresChanged();
    }

    public void updateSelectedGroup(Slot groupSelected) {
        // The slot is cast to GroupSlot, so only group panel slots may be passed in.
        controller.onGroupSelected(((GroupSlot) groupSelected).getGroup().getGuid());
    }

    private WaypointGroupImpl getSelectedGroup() {
        // Looks up the group whose guid the current view state marks as selected.
        return WaypointGroupStore.getInstance().get(controller.getViewState().selectedGroupGuid());
    }
}
