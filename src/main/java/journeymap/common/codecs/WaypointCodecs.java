/*
 * Codecs that convert waypoints, their icons and their flag settings to and from map-shaped data.
 * ICON_CODEC and SETTINGS_CODEC are nested inside V1_WAYPOINT_CODEC and are also reused by the
 * group codec. Nullable values are written as optional fields: a null becomes a missing key, and a
 * missing key decodes to null.
 */
package journeymap.common.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import journeymap.common.waypoint.GroupSettings;
import journeymap.common.waypoint.WaypointIcon;
import journeymap.common.waypoint.WaypointImpl;

/**
 * NBT/JSON form of waypoints (version 1). Settings are a compound of named flags ("enable", ...).
 */
public class WaypointCodecs {
    /**
     * Decodes into a mutable map before wrapping it in GroupSettings, and encodes through
     * GroupSettings::toMap.
     */
    public static final Codec<GroupSettings> SETTINGS_CODEC = MiscCodecs.mutableMapCodec(Codec.STRING, Codec.BOOL)
            .xmap(GroupSettings::new, GroupSettings::toMap);

    /**
     * Missing keys fall back to the defaults given here: the default icon resource, opacity 1,
     * rotation 0 and a 16x16 texture.
     */
    public static final Codec<WaypointIcon> ICON_CODEC = RecordCodecBuilder.create(i -> i.group(
            MiscCodecs.RESOURCE_LOCATION.optionalFieldOf("resource", WaypointIcon.DEFAULT_ICON).forGetter(WaypointIcon::getResourceLocation),
            Codec.INT.optionalFieldOf("color").forGetter(icon -> Optional.ofNullable(icon.getColor())),
            Codec.FLOAT.optionalFieldOf("opacity", 1f).forGetter(WaypointIcon::getOpacity),
            Codec.INT.optionalFieldOf("rotation", 0).forGetter(WaypointIcon::getRotation),
            Codec.INT.optionalFieldOf("width", 16).forGetter(WaypointIcon::getTextureWidth),
            Codec.INT.optionalFieldOf("height", 16).forGetter(WaypointIcon::getTextureHeight)
    ).apply(i, (resource, color, opacity, rotation, width, height) -> new WaypointIcon(resource, color.orElse(null), opacity, rotation, width, height)));

    /**
     * Only guid, x, y and z are required; decoding fails if any of them is missing.
     */
    public static final Codec<WaypointImpl> V1_WAYPOINT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("guid").forGetter(WaypointImpl::getGuid),
            Codec.STRING.optionalFieldOf("name", "").forGetter(WaypointImpl::getName),
            Codec.STRING.optionalFieldOf("description").forGetter(wp -> Optional.ofNullable(wp.getDescription())),
            Codec.STRING.optionalFieldOf("modId", "journeymap").forGetter(WaypointImpl::getModId),
            Codec.STRING.optionalFieldOf("groupId", "journeymap_default").forGetter(WaypointImpl::getGroupId),
            Codec.INT.fieldOf("x").forGetter(WaypointImpl::getX),
            Codec.INT.fieldOf("y").forGetter(WaypointImpl::getY),
            Codec.INT.fieldOf("z").forGetter(WaypointImpl::getZ),
            Codec.STRING.optionalFieldOf("primaryDimension", "minecraft:overworld").forGetter(WaypointImpl::getPrimaryDimension),
            Codec.STRING.listOf().optionalFieldOf("dimensions", List.of()).forGetter(WaypointImpl::getDimensions),
            Codec.INT.optionalFieldOf("color").forGetter(wp -> Optional.ofNullable(wp.getColor())),
            Codec.INT.optionalFieldOf("beaconColor").forGetter(wp -> Optional.ofNullable(wp.getBeaconColor())),
            Codec.INT.optionalFieldOf("labelColor").forGetter(wp -> Optional.ofNullable(wp.getLabelColor())),
            ICON_CODEC.optionalFieldOf("icon", new WaypointIcon()).forGetter(WaypointImpl::getIcon),
            SETTINGS_CODEC.optionalFieldOf("settings", new GroupSettings()).forGetter(WaypointImpl::getSettings)
    ).apply(i, (guid, name, description, modId, groupId, x, y, z, dim, dims, color, beacon, label, icon, settings) -> {
        // The constructor takes modId before name, unlike the field order above.
        WaypointImpl wp = new WaypointImpl(guid, modId, name, groupId);
        wp.setDescription(description.orElse(null));
        wp.setPos(x, y, z);
        wp.setDimensions(dims);
        wp.setPrimaryDimension(dim);
        // color, beacon and label colors stay null when their keys are absent.
        wp.setColor(color.orElse(null));
        wp.setBeaconColor(beacon.orElse(null));
        wp.setLabelColor(label.orElse(null));
        // An absent icon or settings key yields the WaypointIcon or GroupSettings built once when
        // the codec was created. That same instance is shared by every waypoint decoded without
        // that key.
        wp.setIcon(icon);
        wp.setSettings(settings);
        // Cleared last so a freshly decoded waypoint starts clean, whatever the setters above did
        // to the flag.
        wp.setDirty(false);
        return wp;
    }));
}
