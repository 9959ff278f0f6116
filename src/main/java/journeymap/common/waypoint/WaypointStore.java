package journeymap.common.waypoint;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import journeymap.api.services.EventBus;
import journeymap.api.v2.common.event.common.WaypointEvent;
import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.ExternalWaypoints;
import journeymap.client.waypoint.ClientWaypointDAO;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.helper.DimensionHelper;

/**
 * Client cache of the waypoints of the active scope, keyed by guid.
 */
public class WaypointStore {
    private static final WaypointStore INSTANCE = new WaypointStore();
    /**
     * Insertion order, so getAll and bulkSave walk waypoints in the order they were put.
     */
    private final Map<String, ClientWaypointImpl> waypoints = new LinkedHashMap<>();
    private WaypointScope activeScope = WaypointScope.self();
    /**
     * Guids of the global waypoints and groups shown over the SELF scope.
     */
    private final Set<String> overlayGuids = new HashSet<>();
    private final Set<String> overlayGroupGuids = new HashSet<>();
    /** Told when a snapshot of the active scope replaced the content (the manager's refresh). */
    private static Runnable onScopeDataChanged;

    public static WaypointStore getInstance() {
        return INSTANCE;
    }

    /** Saves through the backend of the connection; the store shows it when the scope is the active one. */
    public boolean save(ClientWaypointImpl waypoint, boolean isNew, WaypointScope scope) {
        // The backend is asked first; if it throws, the store is unchanged and no event is posted.
        WaypointHandler.getInstance().getBackend().saveWaypoint(scope, waypoint, isNew);
        // Saves aimed at another scope are not held here.
        if (scope.equals(activeScope)) {
            waypoints.put(waypoint.getGuid(), waypoint);
        }
        // Cleared after saving so bulkSave does not send it again.
        waypoint.setDirty(false);
        post(waypoint, isNew ? WaypointEvent.Context.CREATE : WaypointEvent.Context.UPDATE);
        return true;
    }

    /** Tells the API's listeners (and an open manager) that a waypoint changed. */
    private static void post(ClientWaypointImpl waypoint, WaypointEvent.Context context) {
        EventBus.post(new WaypointEvent(waypoint, context, DimensionHelper.getWorldKeyForName(waypoint.getPrimaryDimension()), CommonEvent.Side.Client));
    }

    /** Drops a waypoint from the store, and from where it is kept when deleteStored. */
    public void remove(ClientWaypointImpl waypoint, boolean deleteStored, WaypointScope scope) {
        // Dropped from the map even when deleteStored is false.
        waypoints.remove(waypoint.getGuid());
        if (deleteStored) {
            WaypointHandler.getInstance().getBackend().deleteWaypoint(scope, waypoint.getGuid());
            post(waypoint, WaypointEvent.Context.DELETED);
        }
    }

    public Collection<ClientWaypointImpl> getAll() {
        // A live view; callers that remove while iterating must copy it first.
        return waypoints.values();
    }

    public ClientWaypointImpl get(String guid) {
        return waypoints.get(guid);
    }

    /** The dimension ids the waypoints here show in. */
    public List<String> getLoadedDimensions() {
        return waypoints.values().stream().flatMap(wp -> wp.getDimensions().stream()).distinct().toList();
    }

    /**
     * A waypoint of the server's global scope: held while that scope is the one shown, or shown
     * over the player's own ones.
     */
    public boolean isGlobalOverlayWaypoint(String guid) {
        // While the global scope is active, every waypoint held counts.
        return (activeScope.type() == WaypointScope.Type.GLOBAL || overlayGuids.contains(guid)) && waypoints.containsKey(guid);
    }

    /** A group of the global scope shown over the player's own ones. */
    public boolean isOverlayGroup(String guid) {
        return overlayGroupGuids.contains(guid);
    }

    public WaypointScope getActiveScope() {
        return activeScope;
    }

    /**
     * Empties the store for a new session; the SELF scope is active again. Without a server that
     * keeps waypoints, the world's local waypoint file is loaded.
     */
    public void reset(boolean wasJMServerConnection) {
        waypoints.clear();
        overlayGuids.clear();
        overlayGroupGuids.clear();
        activeScope = WaypointScope.self();
        // Groups from the local file go into the group store; the group store is not reset here.
        if (!wasJMServerConnection) {
            ClientWaypointDAO dao = new ClientWaypointDAO();
            dao.getGroups().values().forEach(WaypointGroupStore.getInstance()::put);
            waypoints.putAll(dao.getWaypoints());
        }
    }

    /** Adds waypoints made outside the store (legacy files, ones queued before mapping), each saved where it is kept. */
    public void bulkAdd(List<ClientWaypointImpl> added) {
        // Each is saved as new in the active scope and posts a CREATE event.
        added.forEach(wp -> save(wp, true, activeScope));
    }

    /** Takes the content of the active scope from a server snapshot; other scopes are left alone. */
    public void onSnapshot(WaypointScopeSnapshot snapshot) {
        // A global snapshot while SELF is active is merged as an overlay; other snapshots must
        // match the active scope.
        boolean overlay = snapshot.scope().type() == WaypointScope.Type.GLOBAL && activeScope.type() == WaypointScope.Type.SELF;
        if (!overlay && !snapshot.scope().equals(activeScope)) {
            return;
        }
        // The global waypoints are shown over the player's own ones (as read-only rows).
        waypoints.keySet().removeIf(guid -> overlay == overlayGuids.contains(guid));
        // Its groups replace those of its scope (the native groups stay).
        WaypointGroupStore.getInstance().getAll().stream()
                .filter(g -> overlay == overlayGroupGuids.contains(g.getGuid()) && !WaypointGroupStore.isNative(g))
                .forEach(g -> WaypointGroupStore.getInstance().remove(g.getGuid()));
        // The guid sets are refilled only after the removal above, which needed the old ones.
        if (overlay) {
            overlayGuids.clear();
            overlayGroupGuids.clear();
            overlayGuids.addAll(snapshot.waypoints().keySet());
            overlayGroupGuids.addAll(snapshot.groups().keySet());
        }
        // Each waypoint is wrapped in a new client instance.
        snapshot.waypoints().values().forEach(wp -> waypoints.put(wp.getGuid(), new ClientWaypointImpl(wp)));
        snapshot.groups().values().forEach(WaypointGroupStore.getInstance()::put);
        // The callback may be unset.
        if (onScopeDataChanged != null) {
            onScopeDataChanged.run();
        }
    }

    public static void setOnScopeDataChanged(Runnable callback) {
        onScopeDataChanged = callback;
    }

    /** Shows another scope: empty, with the native groups only (none in the global scope), until its snapshot arrives. */
    public void setActiveScope(WaypointScope scope) {
        // The scope is set before the group store reset, which reads it to decide on the native
        // groups.
        activeScope = scope;
        waypoints.clear();
        overlayGuids.clear();
        overlayGroupGuids.clear();
        WaypointGroupStore.getInstance().reset();
    }

    /** Saves the waypoints changed since they were last saved. */
    public void bulkSave() {
        // Walks a copy because save writes back into the map; overlay waypoints are never saved.
        List.copyOf(waypoints.values()).stream().filter(wp -> wp.isDirty() && !overlayGuids.contains(wp.getGuid()))
                .forEach(wp -> save(wp, false, activeScope));
    }

    /** The waypoints another minimap mod keeps for this world, read anew, but those already here. */
    public ExternalWaypoints getExternalWaypoints() {
        // Leaves out waypoints whose guid the store already holds.
        return new ExternalWaypoints(ExternalWaypoints.load().getXaeroWaypoints().stream().filter(wp -> !waypoints.containsKey(wp.getGuid())).toList());
    }

    /** Deletes a group's waypoints where they are kept; the group itself stays. */
    public void remove(WaypointGroup group, WaypointScope scope) {
        // Walks a copy because remove takes waypoints out of the map.
        List.copyOf(waypoints.values()).stream().filter(wp -> group.getGuid().equals(wp.getGroupId())).forEach(wp -> remove(wp, true, scope));
    }
}
