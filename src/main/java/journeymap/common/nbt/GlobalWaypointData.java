/*
 * Holds global waypoint groups and waypoints in two maps keyed by GUID and persists them as a
 * class_18 through CODEC. getGlobalWaypointData fetches or creates the instance under DAT_FILE,
 * then runs the orphan migration once per instance. Each put or remove calls method_80 and then
 * broadcasts the global scope through the server waypoint handler. Undecodable saved data falls
 * back to empty maps.
 */
package journeymap.common.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import journeymap.api.services.Services;
import journeymap.common.Journeymap;
import journeymap.common.codecs.MiscCodecs;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.waypoint.WaypointFixer;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;

/**
 * Server-wide SavedData storing all global waypoints and groups,
 * kept in the overworld's data storage.
 */
public class GlobalWaypointData extends class_18 {
    private static final String DAT_FILE = "journeymap/global_waypoints";
    private static final Codec<Map<String, WaypointGroupImpl>> GROUPS_CODEC = MiscCodecs.mutableMapCodec(Codec.STRING, WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC);
    private static final Codec<Map<String, WaypointImpl>> WAYPOINTS_CODEC = MiscCodecs.mutableMapCodec(Codec.STRING, WaypointCodecs.V1_WAYPOINT_CODEC);
    /**
     * Both maps are written under the keys "groups" and "waypoints". fieldOf requires both, so a
     * tag missing either fails to parse and load returns empty data.
     */
    private static final Codec<GlobalWaypointData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            GROUPS_CODEC.fieldOf("groups").forGetter(d -> d.groups),
            WAYPOINTS_CODEC.fieldOf("waypoints").forGetter(d -> d.waypoints)
    ).apply(instance, GlobalWaypointData::fromCodec));

    private final Map<String, WaypointGroupImpl> groups;
    private final Map<String, WaypointImpl> waypoints;
    /**
     * Not part of CODEC, so every loaded or newly created instance starts false and migrates on
     * its first fetch.
     */
    private boolean orphansMigrated = false;

    public GlobalWaypointData() {
        this(new HashMap<>(), new HashMap<>());
    }

    private GlobalWaypointData(Map<String, WaypointGroupImpl> groups, Map<String, WaypointImpl> waypoints) {
        this.groups = groups;
        this.waypoints = waypoints;
    }

    private static GlobalWaypointData fromCodec(Map<String, WaypointGroupImpl> groups, Map<String, WaypointImpl> waypoints) {
        // Copies into HashMaps so the put and remove methods can mutate the maps whatever map type
        // decoding produced.
        return new GlobalWaypointData(new HashMap<>(groups), new HashMap<>(waypoints));
    }

    public static GlobalWaypointData getGlobalWaypointData() {
        // GlobalWaypointData::load and the no-arg constructor are passed as the loader and the
        // factory for DAT_FILE.
        GlobalWaypointData data = Services.COMMON_SERVICE.getServer().method_30002().method_17983().method_17924(
                GlobalWaypointData::load, GlobalWaypointData::new, DAT_FILE);
        data.migrateOrphanWaypointsOnce();
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 compound) {
        // If encoding fails, the result is an empty tag and nothing is added. On success, every
        // top-level key of the encoded tag is copied into the supplied compound.
        class_2520 encoded = CODEC.encodeStart(class_2509.field_11560, this).result().orElseGet(class_2487::new);
        if (encoded instanceof class_2487 encodedTag) {
            for (String key : encodedTag.method_10541()) {
                compound.method_10566(key, encodedTag.method_10580(key));
            }
        }
        return compound;
    }

    private static GlobalWaypointData load(class_2487 nbt) {
        return CODEC.parse(class_2509.field_11560, nbt).result().orElseGet(GlobalWaypointData::new);
    }

    public Map<String, WaypointGroupImpl> getGroups() {
        return groups;
    }

    public Map<String, WaypointImpl> getWaypoints() {
        return waypoints;
    }

    public void putGroup(WaypointGroupImpl group) {
        groups.put(group.getGuid(), group);
        method_80();
        sync();
    }

    public void removeGroup(String guid) {
        // Removing an unknown GUID still calls method_80 and broadcasts.
        groups.remove(guid);
        method_80();
        sync();
    }

    public void putWaypoint(WaypointImpl waypoint) {
        waypoints.put(waypoint.getGuid(), waypoint);
        method_80();
        sync();
    }

    public void removeWaypoint(String guid) {
        waypoints.remove(guid);
        method_80();
        sync();
    }

    /** Every online player is sent the global scope again, so a change reaches them wherever it was made. */
    private void sync() {
        Journeymap.getInstance().getServerWaypointHandler().broadcastGlobalScope();
    }

    /**
     * Run the waypoint-owner migration at most once for this data instance.
     * Safe to call from every {@link #getGlobalWaypointData()} call.
     */
    public void migrateOrphanWaypointsOnce() {
        // The flag is set before migrating, so even if migration throws, this instance never
        // attempts it again.
        if (this.orphansMigrated) return;
        this.orphansMigrated = true;
        migrateOrphanWaypoints();
    }

    /**
     * Repairs global waypoints whose {@code groupId} is not owned by any known
     * group, reassigning them via {@link WaypointFixer} with the global default
     * group as fallback.
     *
     * @return the number of waypoints that were reassigned
     */
    public int migrateOrphanWaypoints() {
        Set<String> known = new HashSet<>(this.groups.keySet());
        // The default id is added to the known set even when no stored group has that key.
        known.add("journeymap_global_default");
        int fixed = 0;
        for (WaypointImpl wp : this.waypoints.values()) {
            String resolved = WaypointFixer.resolveOwner(wp.getGroupId(), known, "journeymap_global_default");
            if (!resolved.equals(wp.getGroupId())) {
                wp.setGroupId(resolved);
                fixed++;
            }
        }
        // Only calls method_80 when something changed. Unlike the put and remove methods, this
        // sends no broadcast.
        if (fixed > 0) {
            this.method_80();
        }
        return fixed;
    }
}
