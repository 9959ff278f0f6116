/*
 * Sits between the manager screen, its rows and the stores. A row or menu action either changes
 * the selection model or asks the action handler to change the stores. The controller then
 * rebuilds a WaypointManagerViewState through the query service from a snapshot of the selection
 * and runs onRefresh so the screen draws the new state. The active scope comes from the waypoint
 * store, with the backend's default as fallback, and decides the read-only, global and share
 * rules. Group sorting lives in the group store's display settings, while waypoint sorting and the
 * dimension filter live in the selected group's settings.
 */
package journeymap.client.ui.waypointmanager;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.client.ui.waypointmanager.group.EditGroupPopup;
import journeymap.client.ui.waypointmanager.group.GroupSlotActions;
import journeymap.client.ui.waypointmanager.waypoint.WaypointEditor;
import journeymap.client.ui.waypointmanager.waypoint.WaypointSlotActions;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointBackend;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeDescriptor;
import journeymap.common.waypoint.WaypointScopeSnapshot;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * The manager's logic: keeps the selection, rebuilds the view state from the stores after each
 * change and calls onRefresh, and routes the rows' and menus' actions to the action handler.
 */
public class WaypointManagerController implements GroupSlotActions, WaypointSlotActions {
    private final WaypointManagerQueryService queryService;
    private final WaypointManagerActionHandler actions;
    private final WaypointManagerSelectionModel selection;
    private final Runnable onRefresh;
    private final WaypointBackend backend;
    /**
     * Null until getViewState first builds it. It is replaced by onStoresChanged and setSelected,
     * and every read goes through getViewState.
     */
    private WaypointManagerViewState viewState;

    public WaypointManagerController(WaypointManagerQueryService queryService, WaypointManagerActionHandler actions,
                                     WaypointManagerSelectionModel selection, Runnable onRefresh, WaypointBackend backend) {
        this.queryService = queryService;
        this.actions = actions;
        this.selection = selection;
        this.onRefresh = onRefresh;
        this.backend = backend;
    }

    public WaypointManagerViewState getViewState() {
        if (viewState == null) {
            viewState = queryService.buildViewState(selection.snapshot());
        }
        return viewState;
    }

    public void onStoresChanged() {
        // The state is rebuilt before onRefresh runs, so the screen reads the new frame rather
        // than the previous one.
        viewState = queryService.buildViewState(selection.snapshot());
        onRefresh.run();
    }

    private WaypointGroupImpl selectedGroup() {
        // The guid comes from the last built view state, not from the selection model, so this is
        // the group of the current frame.
        return WaypointGroupStore.getInstance().get(getViewState().selectedGroupGuid());
    }

    public boolean getGroupSortDir(String key) {
        return queryService.getGroupSortDir(key);
    }

    public boolean getWaypointSortDir(String key) {
        return queryService.getWaypointSortDir(key, selectedGroup());
    }

    public boolean isGroupSortedBy(String key) {
        return queryService.isGroupSortedBy(key);
    }

    public boolean isWaypointSortedBy(String key) {
        return queryService.isWaypointSortedBy(key, selectedGroup());
    }

    public void onGroupSort(String key, String dir) {
        // Group sort order is one setting for all groups, while onWaypointSort stores its order
        // per selected group.
        WaypointGroupStore.setDisplaySetting("sort", key);
        WaypointGroupStore.setDisplaySetting("sort_type", dir);
        onStoresChanged();
    }

    public void onWaypointSort(String key, String dir) {
        selectedGroup().getSettings().setDisplaySetting("wp_sort", key);
        selectedGroup().getSettings().setDisplaySetting("wp_sort_type", dir);
        onStoresChanged();
    }

    public List<WaypointScopeDescriptor> getAvailableScopes() {
        return backend.getAvailableScopes();
    }

    public WaypointScope getScope() {
        WaypointScope scope = WaypointStore.getInstance().getActiveScope();
        // Before any scope has been made active, the backend's default scope is used.
        return scope != null ? scope : backend.getDefaultScope();
    }

    /**
     * Shows another scope: the store takes it as active and asks the backend for it; a server sends
     * its snapshot later, which refreshes the rows again.
     */
    public void switchScope(WaypointScope scope) {
        // Switching to the scope already shown does nothing, and the ticks stay.
        if (Objects.equals(scope, getScope())) {
            return;
        }
        // Ticks are cleared first, so guids from the previous scope are not carried into the new
        // one.
        selection.clearSelection();
        WaypointStore.getInstance().setActiveScope(scope);
        WaypointScopeSnapshot snapshot = backend.loadScope(scope);
        // Only a non-null snapshot is applied at once. With a null snapshot the rows are rebuilt
        // from whatever the store holds for now.
        if (snapshot != null) {
            WaypointStore.getInstance().onSnapshot(snapshot);
        }
        onStoresChanged();
    }

    @Override
    public boolean isReadOnlyScope() {
        // This returns the same as isPendingScope: only the PENDING scope is read-only.
        return getScope().type() == WaypointScope.Type.PENDING;
    }

    @Override
    public boolean isPendingScope() {
        return getScope().type() == WaypointScope.Type.PENDING;
    }

    @Override
    public boolean isGlobalScope() {
        return getScope().type() == WaypointScope.Type.GLOBAL;
    }

    /** The player may use the game's teleport command (permission level 2, as the server checks it). */
    @Override
    public boolean isTeleportPermitted() {
        return class_310.method_1551().field_1724.method_5687(2);
    }

    @Override
    public boolean isShareEnabled() {
        // Sharing needs both a remote backend and the player's own SELF scope.
        return backend.isRemote() && getScope().type() == WaypointScope.Type.SELF;
    }

    @Override
    public void onPendingAction(List<String> guids, boolean accept) {
        // No rebuild follows here, so the rows stay as they are until something else calls
        // onStoresChanged.
        JourneymapClient.getInstance().getDispatcher().sendWaypointPendingAction(guids, accept);
    }

    @Override
    public void toggleEnabled(ClientWaypointImpl waypoint) {
        // A single toggle goes through the same bulk path, so a protected global waypoint is only
        // hidden or shown by the server and not changed locally.
        actions.setEnabled(List.of(waypoint), !waypoint.isEnabled(), getScope());
        onStoresChanged();
    }

    @Override
    public void toggleEnabled(WaypointGroup group) {
        actions.setGroupEnabled((WaypointGroupImpl) group, !group.isEnabled(), getScope());
        onStoresChanged();
    }

    @Override
    public void share(ClientWaypointImpl waypoint) {
        actions.share(waypoint);
    }

    @Override
    public void showOnMap(ClientWaypointImpl waypoint) {
        // A new full-screen map is opened, centred on the waypoint's X and Z.
        Fullscreen map = new Fullscreen();
        map.centerOn(waypoint.getX(), waypoint.getZ());
        UIManager.INSTANCE.open(map);
    }

    /** Sends the teleport command for the waypoint's position, in its dimension. */
    @Override
    public void teleport(ClientWaypointImpl waypoint) {
        // For example, a waypoint at 10, 64, -5 sends "execute in <dimension> run tp 10 64 -5", so
        // the teleport works across dimensions.
        class_310.method_1551().field_1724.field_3944.method_45730("execute in " + waypoint.getPrimaryDimension()
                + " run tp " + waypoint.getX() + " " + waypoint.getY() + " " + waypoint.getZ());
    }

    @Override
    public void edit(ClientWaypointImpl waypoint) {
        WaypointEditor editor = new WaypointEditor(waypoint);
        // The rows are rebuilt when the editor closes, since the editor may have changed the
        // waypoint.
        editor.setOnClosed(w -> onStoresChanged());
        editor.display();
    }

    @Override
    public void edit(WaypointGroup group) {
        EditGroupPopup popup = new EditGroupPopup(class_2561.method_43471("jm.waypoint.group.edit_group.label"), group);
        popup.setOnClosed(event -> onStoresChanged());
        popup.display();
    }

    @Override
    public void delete(ClientWaypointImpl waypoint) {
        actions.delete(List.of(waypoint.getGuid()), getScope());
        onStoresChanged();
    }

    @Override
    public void delete(WaypointGroup group, boolean deleteWaypoints) {
        actions.deleteGroup((WaypointGroupImpl) group, deleteWaypoints, getScope());
        onStoresChanged();
    }

    @Override
    public void setSelected(ClientWaypointImpl waypoint, boolean selected) {
        selection.setSelected(waypoint.getGuid(), selected);
        // The view state is rebuilt without running onRefresh, so ticking a row does not trigger a
        // full screen refresh.
        viewState = queryService.buildViewState(selection.snapshot());
    }

    public void onSelectAll(boolean selected) {
        // Only the guids of the rows now shown are ticked, so waypoints hidden by the search or
        // filter stay unticked. Passing false clears every tick.
        selection.setAllSelected(getViewState().waypoints().stream().map(WaypointRowState::guid).toList(), selected);
        onStoresChanged();
    }

    public Collection<String> getSelectedWaypointGuids() {
        return getViewState().selectedWaypointGuids();
    }

    public void onEnableSelectedGroup() {
        actions.setGroupEnabled(selectedGroup(), true, getScope());
        onStoresChanged();
    }

    /** Disables every shown waypoint when all are enabled, else enables them all. */
    public void onEnableAll() {
        // For example, with three rows all enabled, allEnabled is true, so enable is false and all
        // three are disabled. If one of them is disabled, all three are enabled.
        boolean enable = !getViewState().allEnabled();
        actions.setEnabled(getViewState().waypoints().stream().map(WaypointRowState::waypoint).toList(), enable, getScope());
        onStoresChanged();
    }

    public void onToggleSelected() {
        // Each ticked row is flipped against its own state, so a mixed selection swaps every tick
        // rather than setting them all alike.
        getViewState().waypoints().stream().filter(WaypointRowState::selected)
            .forEach(row -> actions.setEnabled(List.of(row.waypoint()), !row.enabled(), getScope()));
        onStoresChanged();
    }

    public void onImport(List<ClientWaypointImpl> waypoints) {
        // A null or empty list changes nothing and does not refresh.
        if (waypoints != null && !waypoints.isEmpty()) {
            actions.importWaypoints(waypoints, getScope());
            onStoresChanged();
        }
    }

    public void onSearchChanged(String text) {
        selection.setSearch(text);
        onStoresChanged();
    }

    /** The group chosen is remembered for the next time the manager opens. */
    public void onGroupSelected(String guid) {
        selection.selectGroup(guid);
        WaypointGroupStore.setDisplaySetting("last_selected_group", guid);
        onStoresChanged();
    }

    public void onTransferWaypoints(String groupGuid, List<String> waypointGuids) {
        // The count of refused waypoints is ignored, and the ticks are cleared whether or not any
        // waypoint moved.
        actions.transfer(groupGuid, waypointGuids, getScope());
        selection.clearSelection();
        onStoresChanged();
    }

    /** The filter is the selected group's dimDisplay setting; null shows all dimensions. */
    public void onDimensionFilterChanged(String dimId) {
        selection.setDimensionFilter(dimId);
        // A null id is stored as "all", which getGroupDimDisplay also returns when the group has
        // no such setting.
        selectedGroup().getSettings().setDisplaySetting("dimDisplay", dimId == null ? "all" : dimId);
        onStoresChanged();
    }

    public String getGroupDimDisplay() {
        return selectedGroup().getSettings().getDisplaySetting("dimDisplay", "all");
    }

    public void onDeleteSelected(Runnable showConfirm) {
        // This only shows the confirmation; deleting happens in onDeleteSelectedConfirmed.
        showConfirm.run();
    }

    public int countUndeletableGlobals(Collection<String> guids) {
        // Counts the guids that delete would skip in the current scope: global overlay waypoints,
        // unless the global scope itself is shown.
        return (int) guids.stream().filter(guid -> actions.isProtectedGlobal(guid, getScope())).count();
    }

    public int countUnshareableGlobals(Collection<String> guids) {
        // Unlike the delete count, this counts every global overlay waypoint whatever the scope.
        return (int) guids.stream().filter(WaypointStore.getInstance()::isGlobalOverlayWaypoint).count();
    }

    public void onDeleteSelectedConfirmed() {
        // Only the ticked waypoints among the shown rows are deleted, as the view state holds
        // them.
        actions.delete(getSelectedWaypointGuids(), getScope());
        selection.clearSelection();
        onStoresChanged();
    }

    public void onShareSelected(List<String> guids, int skippedGlobals) {
        // An empty list sends no share request.
        if (!guids.isEmpty()) {
            actions.share(guids, skippedGlobals);
        }
    }
}
