package journeymap.common.waypoint;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
import journeymap.client.io.FileHandler;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.Journeymap;

import net.minecraft.class_2487;
import net.minecraft.class_2507;

/**
 * Client cache of the groups of the active scope, keyed by guid.
 */
public class WaypointGroupStore {
    private static final WaypointGroupStore INSTANCE = new WaypointGroupStore();
    /** The groups every player has: default, death and temp. */
    private static final List<String> NATIVE_GROUPS = List.of("journeymap_default", "journeymap_death", "journeymap_temp");
    /**
     * Insertion order, so getAll lists the groups in the order they were put.
     */
    private final Map<String, WaypointGroupImpl> groups = new LinkedHashMap<>();
    /** The native groups (ALL stands for every waypoint and is never stored); the store holds its own copies. */
    public static final WaypointGroupImpl DEFAULT = nativeGroup("journeymap_default");
    public static final WaypointGroupImpl DEATH = nativeGroup("journeymap_death");
    public static final WaypointGroupImpl TEMP = nativeGroup("journeymap_temp");
    /**
     * ALL is never put into the map; get() answers it by a guid check.
     */
    public static final WaypointGroupImpl ALL = nativeGroup("journeymap_all");
    /** How the group list shows (default_group, hide_all, hide_empty, sort, ...), kept in the world's waypoint folder. */
    private static final Map<String, String> displaySettings = new HashMap<>();
    private static final String DISPLAY_FILE = "display.dat";

    public static WaypointGroupStore getInstance() {
        return INSTANCE;
    }

    public WaypointGroupImpl getNullable(String guid) {
        return groups.get(guid);
    }

    public List<WaypointGroup> getAll() {
        // A copy, so callers may iterate while the store changes.
        return new ArrayList<>(groups.values());
    }

    /** The group, ALL for every waypoint, else the default group. */
    public WaypointGroupImpl get(String guid) {
        // A null guid fails this check and gets the default group below.
        if (ALL.getGuid().equals(guid)) {
            return ALL;
        }
        WaypointGroupImpl group = groups.get(guid);
        // Falls back to the static DEFAULT when the store holds no default group, as in the global
        // scope.
        return group != null ? group : groups.getOrDefault(DEFAULT.getGuid(), DEFAULT);
    }

    /** A group of the server's global scope shown over the player's own ones. */
    public boolean isGlobalOverlayGroup(String guid) {
        // Both checks are needed: the overlay set can name a guid this store no longer holds.
        return WaypointStore.getInstance().isOverlayGroup(guid) && groups.containsKey(guid);
    }

    public void put(WaypointGroupImpl group) {
        groups.put(group.getGuid(), group);
    }

    public List<String> getWaypointsIds(WaypointGroupImpl group) {
        // ALL matches every waypoint; other groups match by the waypoint's group id.
        return WaypointStore.getInstance().getAll().stream()
                .filter(wp -> group == ALL || group.getGuid().equals(wp.getGroupId()))
                .map(WaypointImpl::getGuid).toList();
    }

    /**
     * Same rules as the server: not into the same group or the all-waypoints group, and never into
     * or out of a locked group or the death group.
     */
    public boolean canTransferWaypoint(WaypointGroup to, Waypoint waypoint) {
        // A null source group is neither locked nor equal to the target, so it does not block the
        // transfer.
        String from = ((WaypointImpl) waypoint).getGroupId();
        return !to.getGuid().equals(from) && !"journeymap_all".equals(to.getGuid())
                && !isLocked(to.getGuid()) && !isLocked(from);
    }

    private boolean isLocked(String guid) {
        WaypointGroupImpl group = groups.get(guid);
        // The death group counts as locked even when it isn't stored or its own flag is off.
        return "journeymap_death".equals(guid) || (group != null && group.isLocked());
    }

    /** The group id itself when that group is known, else the default group. */
    public String resolveGroupIdOrDefault(String guid) {
        // Returns the default guid even when the store holds no such group, as in the global
        // scope.
        return guid != null && groups.containsKey(guid) ? guid : "journeymap_default";
    }

    public static boolean isNative(WaypointGroup group) {
        return NATIVE_GROUPS.contains(group.getGuid());
    }

    public void remove(String guid) {
        groups.remove(guid);
    }

    /** Drops the group from the store; its waypoints go with it, or move to the default group. */
    public void remove(WaypointGroup group, boolean deleteWaypoints, WaypointScope scope) {
        WaypointStore store = WaypointStore.getInstance();
        // Iterates a copy because store.remove takes waypoints out of the map being walked.
        for (ClientWaypointImpl waypoint : List.copyOf(store.getAll())) {
            if (group.getGuid().equals(waypoint.getGroupId())) {
                if (deleteWaypoints) {
                    // With false, the waypoint is only dropped here; the backend isn't asked and
                    // no event is posted.
                    store.remove(waypoint, false, scope);
                } else {
                    // setGroupId marks the waypoint dirty, so the next bulkSave stores the move.
                    waypoint.setGroupId(DEFAULT.getGuid());
                }
            }
        }
        remove(group.getGuid());
    }

    /** Saves the groups changed since they were last saved (the All group's settings with the list's). */
    public void bulkSave() {
        // ALL's dirty flag stands for its display settings, which are written with the list's
        // settings.
        if (ALL.isDirty()) {
            ALL.setDirty(false);
            saveDisplaySettings();
        }
        // Walks a copy because put(group, scope) writes back into the map.
        for (WaypointGroupImpl group : List.copyOf(groups.values())) {
            // Overlay groups belong to the global scope and are never saved into the active one.
            if (group.isDirty() && !WaypointStore.getInstance().isOverlayGroup(group.getGuid())) {
                put(group, WaypointStore.getInstance().getActiveScope());
                group.setDirty(false);
            }
        }
    }

    /**
     * Back to the native groups only; the global scope has none (its own default group comes with
     * it). The list settings are read again from the world's waypoint folder.
     */
    public void reset() {
        // Settings are cleared first, so a missing or unreadable file leaves them empty.
        groups.clear();
        displaySettings.clear();
        ALL.getSettings().getDisplaySettings().clear();
        File dir = FileHandler.getWaypointDir();
        // Without a world folder nothing is read.
        if (dir != null && new File(dir, DISPLAY_FILE).exists()) {
            try {
                class_2487 tag = class_2507.method_10633(new File(dir, DISPLAY_FILE));
                // Two tags, "list" for the list's settings and "all" for the ALL group's, as
                // saveDisplaySettings writes them.
                class_2487 list = tag.method_10562("list"), all = tag.method_10562("all");
                list.method_10541().forEach(key -> displaySettings.put(key, list.method_10558(key)));
                all.method_10541().forEach(key -> ALL.getSettings().getDisplaySettings().put(key, all.method_10558(key)));
            } catch (IOException e) {
                Journeymap.getLogger().error("Can't read the waypoint list settings in {}", dir, e);
            }
        }
        // Reads the active scope, so callers must set the new scope before calling this.
        if (WaypointStore.getInstance().getActiveScope().type() != WaypointScope.Type.GLOBAL) {
            NATIVE_GROUPS.forEach(guid -> put(nativeGroup(guid)));
        }
    }

    private static WaypointGroupImpl nativeGroup(String guid) {
        // Example: "journeymap_default" gives "default", so the name is the key
        // "jm.waypoint.groups.default.name".
        String name = guid.substring(guid.indexOf('_') + 1);
        return new WaypointGroupImpl("journeymap", "jm.waypoint.groups." + name + ".name", guid);
    }

    /** Saves a new or changed group through the backend of the connection and shows it. */
    public void put(WaypointGroup group, WaypointScope scope) {
        WaypointGroupImpl impl = (WaypointGroupImpl) group;
        // isNew is decided before the group is put below; swapping the two would always send
        // false.
        WaypointHandler.getInstance().getBackend().saveGroup(scope, impl, !groups.containsKey(impl.getGuid()));
        put(impl);
    }

    /** The name to show: the native groups' names are translation keys. */
    public static String displayName(WaypointGroup group) {
        String name = group.getName();
        // Only names starting with "jm." are translated; a null name is returned as is.
        return name != null && name.startsWith("jm.") ? Constants.getString(name) : name;
    }

    public static String getDisplaySetting(String key, String defaultValue) {
        return displaySettings.getOrDefault(key, defaultValue);
    }

    public static void setDisplaySetting(String key, String value) {
        displaySettings.put(key, value);
        // Every change writes the file at once.
        saveDisplaySettings();
    }

    private static void saveDisplaySettings() {
        File dir = FileHandler.getWaypointDir();
        // Without a world folder the settings stay in memory only.
        if (dir == null) {
            return;
        }
        class_2487 tag = new class_2487(), list = new class_2487(), all = new class_2487();
        displaySettings.forEach(list::method_10582);
        ALL.getSettings().getDisplaySettings().forEach(all::method_10582);
        tag.method_10566("list", list);
        tag.method_10566("all", all);
        try {
            // A write failure is logged and the in-memory settings are kept.
            dir.mkdirs();
            class_2507.method_10630(tag, new File(dir, DISPLAY_FILE));
        } catch (IOException e) {
            Journeymap.getLogger().error("Can't write the waypoint list settings in {}", dir, e);
        }
    }

    /** The group chosen for new waypoints ("default_group"), else the default group (of the global scope there). */
    public static WaypointGroup getNewWaypointDefaultGroup() {
        // A chosen group that isn't in the store falls through to the scope's default group.
        WaypointGroupImpl group = INSTANCE.getNullable(getDisplaySetting("default_group", DEFAULT.getGuid()));
        if (group == null) {
            group = INSTANCE.getNullable(WaypointStore.getInstance().getActiveScope().type() == WaypointScope.Type.GLOBAL
                    ? "journeymap_global_default" : DEFAULT.getGuid());
        }
        // Last resort: the static DEFAULT, even when the store does not hold it.
        return group != null ? group : DEFAULT;
    }
}
