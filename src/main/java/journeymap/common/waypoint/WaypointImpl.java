/*
 * Waypoint model with change tracking spread over three flags: its own, the GroupSettings flag and
 * the icon flag. Setters mark the waypoint dirty, isDirty reports whether any of the three is set,
 * and setDirty(boolean) writes all three at once. Identity is the guid alone. The copy constructor
 * rebuilds the list, the icon and the settings, so edits to the copy do not reach the source.
 */
package journeymap.common.waypoint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import journeymap.api.v2.common.waypoint.Waypoint;
import net.minecraft.class_2338;

/**
 * Common waypoint model, shared by server storage and the client; serialised by
 * {@link journeymap.common.codecs.WaypointCodecs#V1_WAYPOINT_CODEC}.
 */
public class WaypointImpl implements Waypoint {
    public static final int VERSION = 1;
    public static final Gson GSON = new GsonBuilder().setVersion(VERSION).create();

    @Since(1.0)
    protected String guid;
    @Since(1.0)
    protected String name;
    @Since(1.0)
    protected String description;
    @Since(1.0)
    protected String modId;
    @Since(1.0)
    protected String groupId;
    @Since(1.0)
    protected int x;
    @Since(1.0)
    protected int y;
    @Since(1.0)
    protected int z;
    @Since(1.0)
    protected String primaryDimension = "minecraft:overworld";
    @Since(1.0)
    protected List<String> dimensions = new ArrayList<>();
    @Since(1.0)
    protected Integer color;
    @Since(1.0)
    protected Integer beaconColor;
    @Since(1.0)
    protected Integer labelColor;
    @Since(1.0)
    protected WaypointIcon icon = new WaypointIcon();
    @Since(1.0)
    protected GroupSettings settings = new GroupSettings();
    /**
     * Transient like pendingFrom, so neither is part of the JSON and neither is carried by the
     * copy constructor.
     */
    protected transient boolean dirty;
    /** Who shared it, while it waits in the player's pending scope (sent beside the waypoint). */
    protected transient String pendingFrom;

    public WaypointImpl(String guid, String modId, String name, String groupId) {
        this.guid = guid;
        this.modId = modId;
        this.name = name;
        this.groupId = groupId;
    }

    /**
     * Copies only the stored fields, so the copy starts with every dirty flag clear and
     * pendingFrom null. Dimensions get a new list, the icon is rebuilt through its constructor,
     * and the settings are rebuilt from toMap().
     */
    public WaypointImpl(WaypointImpl other) {
        this(other.guid, other.modId, other.name, other.groupId);
        this.description = other.description;
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
        this.primaryDimension = other.primaryDimension;
        this.dimensions = new ArrayList<>(other.dimensions);
        this.color = other.color;
        this.beaconColor = other.beaconColor;
        this.labelColor = other.labelColor;
        this.icon = new WaypointIcon(other.icon.getResourceLocation(), other.icon.getColor(), other.icon.getOpacity(),
                other.icon.getRotation(), other.icon.getTextureWidth(), other.icon.getTextureHeight());
        this.settings = new GroupSettings(other.settings.toMap());
    }

    @Override
    public String getGuid() { return guid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; setDirty(); }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; setDirty(); }
    public String getModId() { return modId; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; setDirty(); }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public class_2338 getBlockPos() { return new class_2338(x, y, z); }
    public String getPendingFrom() { return pendingFrom; }
    public void setPendingFrom(String pendingFrom) { this.pendingFrom = pendingFrom; }
    public void setPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; setDirty(); }
    public String getPrimaryDimension() { return primaryDimension; }
    /**
     * Adds the new primary to dimensions when it is absent, but never removes the old one. For
     * example, [minecraft:overworld] set to minecraft:the_nether becomes [minecraft:overworld,
     * minecraft:the_nether]. A null primary leaves the list untouched.
     */
    public void setPrimaryDimension(String dimension) {
        this.primaryDimension = dimension;
        if (dimension != null && !dimensions.contains(dimension)) dimensions.add(dimension);
        setDirty();
    }
    /**
     * Returns the live list, so changes made through it do not call setDirty.
     */
    public List<String> getDimensions() { return dimensions; }
    /**
     * Copies the argument, so later changes to the caller's list do not reach this waypoint.
     */
    public void setDimensions(List<String> dimensions) { this.dimensions = new ArrayList<>(dimensions); setDirty(); }
    public Integer getColor() { return color; }
    public void setColor(Integer color) { this.color = color; setDirty(); }
    public Integer getBeaconColor() { return beaconColor; }
    public void setBeaconColor(Integer color) { this.beaconColor = color; setDirty(); }
    public Integer getLabelColor() { return labelColor; }
    public void setLabelColor(Integer color) { this.labelColor = color; setDirty(); }
    public WaypointIcon getIcon() { return icon; }
    public void setIcon(WaypointIcon icon) { this.icon = icon; setDirty(); }
    public GroupSettings getSettings() { return settings; }
    public void setSettings(GroupSettings settings) { this.settings = settings; setDirty(); }
    public boolean isEnabled() { return settings.isEnabled(); }
    /**
     * Enabled is stored in the settings. The setDirty() call sets all three flags, whatever
     * setEnabled does to the settings flag itself.
     */
    public void setEnabled(boolean enabled) { settings.setEnabled(enabled); setDirty(); }
    public boolean isPersistent() { return settings.isPersistent(); }

    /**
     * True when any part changed. For example, getIcon().setColor(...) alone makes the waypoint
     * dirty without touching this object's own flag.
     */
    public boolean isDirty() { return dirty || settings.isDirty() || icon.isDirty(); }
    public void setDirty() { setDirty(true); }
    /**
     * Passing false clears all three flags, so one call after a save also forgets changes made
     * directly through the icon or the settings.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        settings.setDirty(dirty);
        icon.setDirty(dirty);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the guid only, so two copies with different names or positions are equal and
        // take the same slot in hash-based collections. Two null guids count as equal.
        return this == o || (o instanceof WaypointImpl that && Objects.equals(guid, that.guid));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(guid);
    }

    @Override
    public String toString() {
        // Uses the versioned GSON above, so the output holds exactly the @Since fields and leaves
        // out the transient ones.
        return GSON.toJson(this);
    }
}
