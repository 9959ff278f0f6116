/*
 * Codec for waypoint groups that reuses the waypoint icon and settings codecs. On decode, the
 * separate "display" map is merged into the decoded settings' display map before the group is
 * built. On encode, that map is read back out of the settings.
 */
package journeymap.common.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;

import journeymap.common.waypoint.GroupSettings;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointIcon;

/**
 * NBT/JSON form of waypoint groups (version 1).
 */
public class WaypointGroupCodecs {
    /**
     * Only guid is required. The version is kept as a string and defaults to
     * WaypointGroupImpl.VERSION in text form.
     */
    public static final Codec<WaypointGroupImpl> V1_WAYPOINT_GROUP_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("name", "").forGetter(WaypointGroupImpl::getName),
            Codec.STRING.optionalFieldOf("version", Integer.toString(WaypointGroupImpl.VERSION)).forGetter(WaypointGroupImpl::getVersion),
            Codec.STRING.optionalFieldOf("modId", "journeymap").forGetter(WaypointGroupImpl::getModId),
            Codec.STRING.fieldOf("guid").forGetter(WaypointGroupImpl::getGuid),
            Codec.STRING.optionalFieldOf("description").forGetter(g -> Optional.ofNullable(g.getDescription())),
            Codec.INT.optionalFieldOf("color").forGetter(g -> Optional.ofNullable(g.getColor())),
            WaypointCodecs.ICON_CODEC.optionalFieldOf("icon", new WaypointIcon()).forGetter(WaypointGroupImpl::getIcon),
            WaypointCodecs.SETTINGS_CODEC.optionalFieldOf("settings", new GroupSettings()).forGetter(WaypointGroupImpl::getSettings),
            Codec.STRING.optionalFieldOf("customData").forGetter(g -> Optional.ofNullable(g.getCustomData())),
            Codec.STRING.optionalFieldOf("tag").forGetter(g -> Optional.ofNullable(g.getTag())),
            MiscCodecs.mutableMapCodec(Codec.STRING, Codec.STRING).optionalFieldOf("customDataMap").forGetter(g -> Optional.ofNullable(g.getCustomDataMap())),
            Codec.INT.optionalFieldOf("beaconColor").forGetter(g -> Optional.ofNullable(g.getBeaconColor())),
            Codec.INT.optionalFieldOf("labelColor").forGetter(g -> Optional.ofNullable(g.getLabelColor())),
            MiscCodecs.mutableMapCodec(Codec.STRING, Codec.STRING).optionalFieldOf("display", Map.of()).forGetter(g -> g.getSettings().getDisplaySettings())
    ).apply(i, (name, version, modId, guid, description, color, icon, settings, customData, tag, customDataMap, beacon, label, display) -> {
        // Runs before the constructor so the group receives settings that already hold the display
        // entries.
        settings.getDisplaySettings().putAll(display);
        // description, color, customData and customDataMap are passed still wrapped in Optional;
        // only tag is unwrapped here.
        WaypointGroupImpl group = new WaypointGroupImpl(name, version, modId, guid, description, color, icon, settings,
                customData, tag.orElse(null), customDataMap);
        // beacon and label colors go through setters and stay null when their keys are absent.
        group.setBeaconColor(beacon.orElse(null));
        group.setLabelColor(label.orElse(null));
        // Cleared last so a freshly decoded group starts clean after the setters above.
        group.setDirty(false);
        return group;
    }));
}
