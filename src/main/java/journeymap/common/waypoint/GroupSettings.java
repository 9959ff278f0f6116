/*
 * Holds a group's boolean display flags in a map keyed by flag name, where a missing key falls
 * back to that flag's default, plus a separate string map of listing settings. Every setter, for
 * flags and display settings alike, marks the object dirty. Only setDirty clears that mark, so the
 * owner must reset it once it has acted on a change. toMap copies only the flags, not the display
 * map.
 */
package journeymap.common.waypoint;

import java.util.HashMap;
import java.util.Map;

/**
 * Display flags of a group (also used for a waypoint's own settings), with a dirty flag.
 * Stored as a map of flag name to value; "enable" is the enabled flag.
 */
public class GroupSettings {
    private final Map<String, Boolean> flags = new HashMap<>();
    /**
     * transient keeps it out of Java serialization; a new instance starts clean, even when given
     * flags.
     */
    private transient boolean dirty;
    /** How the manager lists the group's waypoints (wp_sort, wp_sort_type, dimDisplay); saved with the group. */
    private final transient Map<String, String> display = new HashMap<>();

    public GroupSettings() {
    }

    /**
     * The given entries are copied in, so later changes to that map don't reach this object, and
     * construction leaves dirty false.
     */
    public GroupSettings(Map<String, Boolean> flags) {
        this.flags.putAll(flags);
    }

    public Map<String, Boolean> toMap() {
        // Returns a copy, so callers can change it without affecting these flags or the dirty
        // state.
        return new HashMap<>(flags);
    }

    private boolean get(String key, boolean def) {
        // Only flags that were set or passed in appear in the map; others report their default, so
        // an empty map means every flag is at its default.
        return flags.getOrDefault(key, def);
    }

    private void set(String key, boolean value) {
        flags.put(key, value);
        // The dirty mark is set even when the new value equals the old one.
        dirty = true;
    }

    public String getDisplaySetting(String key, String def) {
        return display.getOrDefault(key, def);
    }

    public void setDisplaySetting(String key, String value) {
        display.put(key, value);
        dirty = true;
    }

    public Map<String, String> getDisplaySettings() {
        // Returns the live map, not a copy: changes made through it bypass setDisplaySetting and
        // leave dirty unset.
        return display;
    }

    /**
     * showDeviation, locked and every override flag default to false; all the other flags default
     * to true.
     */
    public boolean isEnabled() { return get("enable", true); }
    public void setEnabled(boolean v) { set("enable", v); }
    public boolean isPersistent() { return get("persistent", true); }
    public void setPersistent(boolean v) { set("persistent", v); }
    public boolean showDeviation() { return get("showDeviation", false); }
    public void setShowDeviation(boolean v) { set("showDeviation", v); }
    public boolean isLocked() { return get("locked", false); }
    public void setLocked(boolean v) { set("locked", v); }
    public boolean isOverrideIconImage() { return get("overrideIconImage", false); }
    public void setOverrideIconImage(boolean v) { set("overrideIconImage", v); }
    public boolean isOverrideIconColor() { return get("overrideIconColor", false); }
    public void setOverrideIconColor(boolean v) { set("overrideIconColor", v); }
    public boolean isOverrideBeaconColor() { return get("overrideBeaconColor", false); }
    public void setOverrideBeaconColor(boolean v) { set("overrideBeaconColor", v); }
    public boolean isOverrideLabelColor() { return get("overrideLabelColor", false); }
    public void setOverrideLabelColor(boolean v) { set("overrideLabelColor", v); }
    public boolean isOverrideSettings() { return get("overrideSettings", false); }
    public void setOverrideSettings(boolean v) { set("overrideSettings", v); }
    public boolean isBeaconEnabled() { return get("beacon", true); }
    public void setBeaconEnabled(boolean v) { set("beacon", v); }
    public boolean isShowOnMap() { return get("showOnMap", true); }
    public void setShowOnMap(boolean v) { set("showOnMap", v); }
    public boolean isShowInWorld() { return get("showInWorld", true); }
    public void setShowInWorld(boolean v) { set("showInWorld", v); }
    public boolean isShowLabel() { return get("showLabel", true); }
    public void setShowLabel(boolean v) { set("showLabel", v); }
    public boolean isShowIcon() { return get("showIcon", true); }
    public void setShowIcon(boolean v) { set("showIcon", v); }
    public boolean isShowOnLocatorBar() { return get("showOnLocatorBar", true); }
    public void setShowOnLocatorBar(boolean v) { set("showOnLocatorBar", v); }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * The only method that can clear the dirty mark; passing true marks the settings changed
     * without changing any value.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
