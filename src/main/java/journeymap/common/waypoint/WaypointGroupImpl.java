package journeymap.common.waypoint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Since;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.waypoint.ClientWaypointImpl;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

public class WaypointGroupImpl implements WaypointGroup {

    public static final int VERSION = 1;
    public static final Gson GSON = new GsonBuilder()
            .setVersion(VERSION)
            .create();
    /**
     * Version of the group.
     */
    @Since(1.0)
    protected String version = Integer.toString(VERSION);

    /**
     * Unique ID of the group.
     */
    @Since(1.0)
    protected final String guid;

    /**
     * Settings for the group.
     */
    @Since(1.0)
    protected GroupSettings settings;

    /**
     * Name of the group.
     */
    @Since(1.0)
    protected String name;

    /**
     * ID of the mod that owns the group.
     */
    @Since(1.0)
    protected final String modId;

    /**
     * Description of the group.
     */
    @Since(1.0)
    protected String description;

    /**
     * Icon for the group.
     */
    @Since(1.0)
    protected WaypointIcon icon;

    /**
     * Color of the group.
     */
    @Since(1.0)
    protected Integer color;

    /**
     * Color of the beacon.
     */
    @Since(1.0)
    protected Integer beaconColor;

    /**
     * Color of the label.
     */
    @Since(1.0)
    protected Integer labelColor;

    /**
     * Value used for filtering on the map
     */
    protected String tag;

    /**
     * True if this group and its waypoints can not be edited or modified in the client.
     */
    protected boolean locked;

    /**
     * This flag is transient, so Gson never writes it to JSON. It tracks unsaved edits only for
     * the life of this object.
     */
    protected transient boolean dirty;

    protected String customData;
    
    protected Map<String, String> customDataMap;

    /**
     * Constructor
     *
     * @param modId      Creating mod
     * @param name       Name describing group
     * @param guid       Unique ID
     */
    public WaypointGroupImpl(String modId, String name, String guid) {
        // Settings and icon always start as fresh objects here, so the getters and setters that
        // pass through to them never hit null.
        this.guid = guid;
        this.modId = modId;
        this.name = name;
        this.settings = new GroupSettings();
        this.icon = new WaypointIcon();
    }

    /**
     * Constructor
     *
     * @param modId      Creating mod
     * @param name       Name describing group
     */
    public WaypointGroupImpl(String modId, String name) {
        // This uses a random UUID string as the guid, so two groups made with the same mod and
        // name still differ.
        this(modId, name, UUID.randomUUID().toString());
    }

    /**
     * Settings and icon are taken as passed and are not given defaults, so both must be non-null.
     * isDirty, setDirty and every pass-through accessor dereference them.
     */
    public WaypointGroupImpl(String name, String version, String modId, String guid, Optional<String> description, Optional<Integer> color, WaypointIcon icon, GroupSettings settings, Optional<String> customData, String tag, Optional<Map<String, String>> customDataMap) {
        this.version = version;
        this.guid = guid;
        this.settings = settings;
        this.name = name;
        this.modId = modId;
        // An empty description, custom data or custom data map leaves that field null, and an
        // empty color becomes a null color.
        description.ifPresent(val -> this.description = val);
        // Custom data goes through the setter, which does not mark the group dirty, so a freshly
        // loaded group starts clean.
        customData.ifPresent(this::setCustomData);
        this.icon = icon;
        this.color = color.orElse(null);
        this.tag = tag;
        customDataMap.ifPresent(map -> this.customDataMap = map);
    }

    public void setVersion(String version) {
        this.version = version;
        setDirty();
    }

    public void setSettings(GroupSettings settings) {
        this.settings = settings;
        setDirty();
    }

    public void setIcon(WaypointIcon icon) {
        this.icon = icon;
        setDirty();
    }

    /**
     * Returns the color of the group.
     *
     * @return the color
     */
    @Override
    public Integer getColor() {
        return this.color;
    }

    /**
     * Sets the color of the group.
     *
     * @param value value
     */
    @Override
    public void setColor(Integer value) {
        this.color = value;
        this.setDirty();
    }

    /**
     * Returns the IDs of the waypoints in this group.
     *
     * @return this group's waypoint IDs
     */
    @Override
    public List<String> getWaypointIds() {
        // Waypoint IDs are not held by the group. They are looked up in the group store on every
        // call, so the result reflects the store at the time of the call.
        return WaypointGroupStore.getInstance().getWaypointsIds(this);
    }

    public int count() {
        // This runs the same store lookup as getWaypointIds and returns only its size.
        return WaypointGroupStore.getInstance().getWaypointsIds(this).size();
    }

    /**
     * Returns the unique identifier of the Group.
     *
     * @return guid
     */
    @Override
    public String getGuid() {
        return guid;
    }

    /**
     * Settings for the group
     *
     * @return the settings
     */
    public GroupSettings getSettings() {
        return settings;
    }

    /**
     * Returns this group's icon
     *
     * @return icon icon representing this group
     */
    public WaypointIcon getIcon() {
        return icon;
    }

    /**
     * Version of the group
     *
     * @return version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Gets the group's name.
     *
     * @return Group's name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Sets the group's name.
     *
     * @param name The name.
     */
    @Override
    public void setName(String name) {
        this.name = name;
        setDirty();
    }

    /**
     * Gets the description of the group.
     *
     * @return description
     */
    @Override
    public String getDescription() {
        return this.description;
    }

    /**
     * Sets the description of the group
     *
     * @param description Description of the group to display.
     */
    @Override
    public void setDescription(String description) {
        this.description = description;
        setDirty();
    }

    /**
     * Returns the identifier to associate multiple waypoints to the group.
     *
     * @return a string that can be used to filter waypoints on the map.
     */

    @Override
    @Nullable
    public String getTag() {
        return tag;
    }

    /**
     * Sets the identifier to associate multiple waypoints to the group.
     *
     * @param tag a string that can be used to filter waypoints on the map.
     */
    @Override
    public void setTag(@Nullable String tag) {
        this.tag = tag;
        setDirty();
    }

    @Override
    public boolean isEnabled() {
        // The enabled state lives in the settings object, not in a field of this class.
        return settings.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        settings.setEnabled(enabled);
        setDirty();
    }

    @Override
    public boolean isPersistent() {
        return settings.isPersistent();
    }

    public void setPersistent(boolean persistent) {
        settings.setPersistent(persistent);
    }

    public boolean showDeviation() {
        return settings.showDeviation();
    }

    public void setShowDeviation(boolean deviation) {
        settings.setShowDeviation(deviation);
        setDirty();
    }

    @Override
    public boolean isLocked() {
        return settings.isLocked();
    }


    public void setLocked(boolean locked) {
        settings.setLocked(locked);
        setDirty();
    }

    @Override
    public boolean colorOverride() {
        // This is true only when the icon, beacon and label color overrides are all set. For
        // example, if icon and beacon are overridden but label is not, the result is false.
        return allColorsOverridden();
    }

    public void setColorOverride(boolean colorOverride) {
        // All three color overrides are switched together, so after this call colorOverride()
        // returns the value just passed.
        setAllColorOverrides(colorOverride);
        setDirty();
    }

    @Override
    public boolean iconOverride() {
        return settings.isOverrideIconImage();
    }

    public void setIconOverride(boolean override) {
        settings.setOverrideIconImage(override);
        setDirty();
    }

    private boolean allColorsOverridden() {
        return settings.isOverrideIconColor() && settings.isOverrideBeaconColor() && settings.isOverrideLabelColor();
    }

    private void setAllColorOverrides(boolean override) {
        settings.setOverrideIconColor(override);
        settings.setOverrideBeaconColor(override);
        settings.setOverrideLabelColor(override);
    }

    public boolean overrideIconImage() {
        return settings.isOverrideIconImage();
    }
    public void setOverrideIconImage(boolean override) {
        settings.setOverrideIconImage(override);
        setDirty();
    }
    public boolean overrideIconColor() {
        return settings.isOverrideIconColor();
    }
    public void setOverrideIconColor(boolean override) {
        settings.setOverrideIconColor(override);
        setDirty();
    }
    public boolean overrideBeaconColor() {
        return settings.isOverrideBeaconColor();
    }
    public void setOverrideBeaconColor(boolean override) {
        settings.setOverrideBeaconColor(override);
        setDirty();
    }
    public boolean overrideLabelColor() {
        return settings.isOverrideLabelColor();
    }
    public void setOverrideLabelColor(boolean override) {
        settings.setOverrideLabelColor(override);
        setDirty();
    }

    public boolean showBeacon(){
        return settings.isBeaconEnabled();
    };
    public void setShowBeacon(boolean showBeacon){
        settings.setBeaconEnabled(showBeacon);
        setDirty();
    };
    public boolean showOnMap(){
        return settings.isShowOnMap();
    };
    public void setShowOnMap(boolean showOnMap){
        settings.setShowOnMap(showOnMap);
        setDirty();
    };
    public boolean showInWorld(){
        return settings.isShowInWorld();
    };
    public void setShowInWorld(boolean showInWorld){
        settings.setShowInWorld(showInWorld);
        setDirty();
    };
    public boolean showLabel(){
        return settings.isShowLabel();
    };
    public void setShowLabel(boolean showLabel){
        settings.setShowLabel(showLabel);
        setDirty();
    };
    public boolean showIcon(){
        return settings.isShowIcon();
    };
    public void setShowIcon(boolean showIcon){
        settings.setShowIcon(showIcon);
        setDirty();
    };
    public boolean isShowOnLocatorBar(){
        return settings.isShowOnLocatorBar();
    };
    public void setShowOnLocatorBar(boolean showOnLocatorBar){
        settings.setShowOnLocatorBar(showOnLocatorBar);
        setDirty();
    };

    public boolean overrideColors(){
        return allColorsOverridden();
    };
    public void setOverrideColors(boolean overrideColors){
        setAllColorOverrides(overrideColors);
        setDirty();
    }

    public boolean overrideSettings(){
        return settings.isOverrideSettings();
    };
    public void setOverrideSettings(boolean overrideSettings){
        settings.setOverrideSettings(overrideSettings);
        setDirty();
    }

    public Integer getBeaconColor(){
        return beaconColor;
    };
    public void setBeaconColor(Integer beaconColor){
        this.beaconColor = beaconColor;
        setDirty();
    };
    public Integer getLabelColor(){
        return labelColor;
    };
    public void setLabelColor(Integer labelColor){
        this.labelColor = labelColor;
        setDirty();
    };

    public int getIconRotation(){
        return icon.getRotation();
    };
    public void setIconRotation(int rotation){
        // Icon changes go into the icon object, and setDirty marks the group, its settings and its
        // icon together.
        icon.setRotation(rotation);
        setDirty();
    };
    public Integer getIconColor(){
        return icon.getColor();
    };
    public void setIconColor(Integer color){
        icon.setColor(color);
        setDirty();
    };
    public float getIconOpacity(){
        return icon.getOpacity();
    };
    public void setIconOpacity(float opacity){
        icon.setOpacity(opacity);
        setDirty();
    };
    @Override
    public class_2960 getIconIdentifier(){
        return this.icon.getResourceLocation();
    };
    public void setIconIdentifier(class_2960 identifier){
        icon.setResourceLocation(identifier);
        setDirty();
    };
    public class_2960 getIconResourceLocation(){
        return this.icon.getResourceLocation();
    };
    public void setIconResourceLoctaion(class_2960 resourceLocation){
        icon.setResourceLocation(resourceLocation);
        setDirty();
    };
    public int getIconTextureWidth(){
        return icon.getTextureWidth();
    }
    public void setIconTextureWidth(Integer width){
        icon.setTextureWidth(width);
        setDirty();
    }
    public int getIconTextureHeight(){
        return icon.getTextureHeight();
    }
    public void setIconTextureHeight(Integer height){
        icon.setTextureHeight(height);
        setDirty();
    }

    public void setCustomData(@Nullable String customData) {
        this.customData = customData;
    }

    @Nullable
    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String key, @Nullable String data) {
        // The map is created only on the first keyed write, so a group that never stores keyed
        // data keeps a null map. HashMap accepts a null value, which is stored as a present key.
        if (customDataMap == null) {
            customDataMap = new HashMap<>();
        }
        this.customDataMap.put(key, data);
    }

    @Nullable
    public String getCustomData(String key) {
        // This returns null both when no map exists and when the key is absent or maps to null, so
        // callers cannot tell these cases apart.
        if (this.customDataMap != null) {
            return customDataMap.get(key);
        }
        return null;
        }

    /**
         * Returns the custom data map.
         *
         * @return the custom data map
         */
    public Map<String, String> getCustomDataMap() {
            // This returns the live map, not a copy, and it can be null until a keyed write or the
            // full constructor supplies one.
            return this.customDataMap;
    }
    

    public boolean addWaypoint(Waypoint waypoint) {
        // The waypoint moves only if the group store permits the transfer. The casts require the
        // waypoint to be both a WaypointImpl and a ClientWaypointImpl, or a ClassCastException is
        // thrown.
        if (WaypointGroupStore.getInstance().canTransferWaypoint(this, waypoint)) {
            ((WaypointImpl) waypoint).setGroupId(this.getGuid());
            // The group ID is set before saving so that the stored waypoint records this group.
            WaypointStore.getInstance().save((ClientWaypointImpl) waypoint, false, WaypointScope.self());
            return true;
        }
        return false;
    }

    /**
     * The ID of the mod that created the group.
     *
     * @return modId
     */
    @Override
    public String getModId() {
        return modId;
    }

    /**
     * Non-persisted flag to indicate if the group needs to be saved.
     */
    public boolean isDirty() {
        // Dirty if the group, its settings or its icon changed
        return dirty || settings.isDirty() || icon.isDirty();
    }
    /**
     * Marks the group as needing to be saved.
     */
    public void setDirty() {
        setDirty(true);
    }

    /**
     * The same flag is pushed into settings and icon. Passing false after a save clears all three,
     * which is needed because isDirty reports true if any one of them is still set.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        settings.setDirty(dirty);
        icon.setDirty(dirty);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WaypointGroupImpl that = (WaypointGroupImpl) o;

        // Equality depends on the guid alone, so two groups with the same guid are equal even if
        // their name or settings differ.
        return guid.equals(that.guid);
    }

    @Override
    public int hashCode() {
        return guid.hashCode();
    }

    @Override
    public String toString() {
        // The text comes from the same versioned Gson, so it shows exactly the fields that would
        // be written to JSON, and never the transient dirty flag.
        return GSON.toJson(this);
    }
}
