/*
 * Keeps per-player waypoint groups, waypoints and pending waypoints in three maps, each keyed
 * first by a player id string and then by an entry id. CODEC writes these maps into an NBT
 * compound in method_75 and reads them back in load, which getPlayerWaypointData hands to
 * method_17924 together with DAT_FILE. getRecord copies one player's entries into a new
 * ServerWaypointPlayerRecord, and saveRecord writes a record back over that player's maps and then
 * calls method_80. Once per instance, waypoints whose group id does not resolve to a known group
 * are reassigned, and method_80 is called only if a waypoint changed.
 */
package journeymap.common.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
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
import journeymap.common.nbt.model.PendingWaypointDTO;
import journeymap.common.nbt.model.ServerWaypointPlayerRecord;
import journeymap.common.waypoint.WaypointFixer;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_3222;

import org.apache.commons.lang3.EnumUtils;

public class PlayerWaypointData extends class_18 {

    private static final String DAT_FILE = "journeymap/player_waypoints";

    /**
     * Inner level maps an id to a group; PLAYER_GROUP_CODEC wraps it in an outer map keyed by
     * player, giving the two-level shape of groupsByPlayer.
     */
    private static final Codec<Map<String, WaypointGroupImpl>> GUID_GROUP_CODEC = MiscCodecs.mutableMapCodec(
            Codec.STRING, WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC);
    private static final Codec<Map<String, WaypointImpl>> GUID_WAYPOINT_CODEC = MiscCodecs.mutableMapCodec(
            Codec.STRING, WaypointCodecs.V1_WAYPOINT_CODEC);
    private static final Codec<Map<String, Map<String, WaypointGroupImpl>>> PLAYER_GROUP_CODEC = MiscCodecs.mutableMapCodec(
            Codec.STRING, GUID_GROUP_CODEC);
    private static final Codec<Map<String, Map<String, WaypointImpl>>> PLAYER_WAYPOINT_CODEC = MiscCodecs.mutableMapCodec(
            Codec.STRING, GUID_WAYPOINT_CODEC);
    /**
     * Visibility is stored as the enum's name() and decoded with valueOf; the flatXmap check runs
     * first, so valueOf only sees valid names.
     */
    private static final Codec<PendingWaypointDTO> PENDING_WAYPOINT_CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                            WaypointCodecs.V1_WAYPOINT_CODEC.fieldOf("waypoint").forGetter(PendingWaypointDTO::waypoint),
                            Codec.STRING.fieldOf("from_player_uuid").forGetter(PendingWaypointDTO::fromPlayerUuid),
                            Codec.STRING.fieldOf("from_player_name").forGetter(PendingWaypointDTO::fromPlayerName),
                            // An unknown visibility fails this entry's decode instead of throwing out of the load.
                            Codec.STRING.flatXmap(v -> EnumUtils.isValidEnum(PendingWaypointDTO.Visibility.class, v) ? DataResult.success(v)
                                            : DataResult.<String>error(() -> "Unknown visibility: " + v), DataResult::success)
                                    .fieldOf("visibility").forGetter(dto -> dto.visibility().name()))
                    .apply(instance, (waypoint, fromPlayerUuid, fromPlayerName, visibility) -> new PendingWaypointDTO(
                            waypoint,
                            fromPlayerUuid,
                            fromPlayerName,
                            PendingWaypointDTO.Visibility.valueOf(visibility))));

    private static final Codec<Map<String, PendingWaypointDTO>> PLAYER_PENDING_CODEC = MiscCodecs.mutableMapCodec(
            Codec.STRING, PENDING_WAYPOINT_CODEC);
    /**
     * The pending field is optional and defaults to Map.of(), so data without pending_by_player
     * still loads.
     */
    private static final Codec<PlayerWaypointData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            //Player GUID as key
            PLAYER_GROUP_CODEC.fieldOf("groups_by_player").forGetter(d -> d.groupsByPlayer),
            //Player GUID as key
            PLAYER_WAYPOINT_CODEC.fieldOf("waypoints_by_player").forGetter(d -> d.waypointsByPlayer),
            //Player UUID as key
            MiscCodecs.<String, Map<String, PendingWaypointDTO>>mutableMapCodec(Codec.STRING, PLAYER_PENDING_CODEC)
                    .optionalFieldOf("pending_by_player", Map.of())
                    .forGetter(d -> d.pendingByPlayer)
    ).apply(instance, PlayerWaypointData::fromCodec));

    private final Map<String, Map<String, WaypointGroupImpl>> groupsByPlayer;
    private final Map<String, Map<String, WaypointImpl>> waypointsByPlayer;
    private final Map<String, Map<String, PendingWaypointDTO>> pendingByPlayer;

    /**
     * Not part of CODEC, so it is never saved, and each instance starts out unmigrated.
     */
    private boolean orphansMigrated = false;

    public PlayerWaypointData() {
        this(new HashMap<>(), new HashMap<>(), new HashMap<>());
    }

    /**
     * Keeps the given maps as they are, without copying; later puts go straight into them.
     */
    private PlayerWaypointData(Map<String, Map<String, WaypointGroupImpl>> groups, Map<String, Map<String, WaypointImpl>> waypoints, Map<String, Map<String, PendingWaypointDTO>> pending) {
        this.groupsByPlayer = groups;
        this.waypointsByPlayer = waypoints;
        this.pendingByPlayer = pending;
    }

    /**
     * Copies only the outer maps into HashMaps, so saveRecord can put into them even when pending
     * was the immutable Map.of() default; inner maps are not copied here.
     */
    private static PlayerWaypointData fromCodec(Map<String, Map<String, WaypointGroupImpl>> groups, Map<String, Map<String, WaypointImpl>> waypoints, Map<String, Map<String, PendingWaypointDTO>> pending) {
        return new PlayerWaypointData(new HashMap<>(groups), new HashMap<>(waypoints), new HashMap<>(pending));
    }

    /**
     * When non-null, getPlayerWaypointData returns this instance and skips both the server lookup
     * and the orphan migration.
     */
    static PlayerWaypointData testInstance = null;
    public static void setTestInstance(PlayerWaypointData instance) { testInstance = instance; }

    @Override
    public class_2487 method_75(class_2487 compound) {
        // An encoding failure aborts the save, so the file keeps its last content instead of being
        // overwritten without this data.
        class_2520 encoded = CODEC.encodeStart(class_2509.field_11560, this)
                .getOrThrow(false, Journeymap.getLogger()::error);
        // A result that is not a compound copies nothing, and compound comes back unchanged;
        // otherwise each top-level key overwrites any same-named key in compound.
        if (encoded instanceof class_2487 tag) {
            for (String key : tag.method_10541()) {
                compound.method_10566(key, tag.method_10580(key));
            }
        }
        return compound;
    }

    /**
     * Entries that fail to parse are logged and left out, and the rest load; only data with
     * nothing readable loads as empty.
     */
    private static PlayerWaypointData load(class_2487 nbt) {
        // If nothing can be recovered, the error is logged and a new empty instance is returned.
        return CODEC.parse(class_2509.field_11560, nbt)
                .resultOrPartial(Journeymap.getLogger()::error)
                .orElseGet(PlayerWaypointData::new);
    }

    public static PlayerWaypointData getPlayerWaypointData() {
        if(testInstance != null) return testInstance;
        PlayerWaypointData data = Services.COMMON_SERVICE.getServer()
                .method_30002()
                .method_17983()
                .method_17924(
                        PlayerWaypointData::load,
                        PlayerWaypointData::new,
                        DAT_FILE);
        // Runs after every lookup, but the flag limits the actual migration to the first call for
        // each instance.
        data.migrateOrphanWaypointsOnce();
        return data;
    }

    /**
     * Gets a ServerWaypointPlayerRecord for the specified player UUID.
     * @param playerUuid The player's UUID
     * @return A new ServerWaypointPlayerRecord containing the player's data
     */
    public ServerWaypointPlayerRecord getRecord(String playerUuid) {
        // The record is a fresh snapshot, so changes made to it reach this data only through
        // saveRecord.
        ServerWaypointPlayerRecord record = new ServerWaypointPlayerRecord(playerUuid);

        // Add groups for this player
        Map<String, WaypointGroupImpl> playerGroups = groupsByPlayer.getOrDefault(playerUuid, Map.of());
        // A player with no entry gets an empty Map.of(), so an unknown id yields an empty record,
        // not null.
        playerGroups.values().forEach(record::putGroup);

        // Add waypoints for this player
        Map<String, WaypointImpl> playerWaypoints = waypointsByPlayer.getOrDefault(playerUuid, Map.of());
        playerWaypoints.values().forEach(record::putWaypoint);

        // Add pending waypoints for this player
        Map<String, PendingWaypointDTO> pendingWaypoints = pendingByPlayer.getOrDefault(playerUuid, Map.of());
        // Pending entries are passed with their keys, while groups and waypoints above are passed
        // by value only.
        pendingWaypoints.forEach(record::putPendingWaypoint);

        return record;
    }

    /**
     * Gets a ServerWaypointPlayerRecord for the specified player.
     * @param player The player
     * @return A new ServerWaypointPlayerRecord containing the player's data
     */
    public ServerWaypointPlayerRecord getRecord(class_3222 player) {
        return getRecord(player.method_5845());
    }

    /**
     * Gets all player UUIDs that have waypoint data.
     * @return A set of all player UUIDs with data
     */
    public Set<String> getAllPlayerUuids() {
        // A player found in any one of the three maps is included, and the set keeps each id once.
        Set<String> uuids = new HashSet<>();
        uuids.addAll(groupsByPlayer.keySet());
        uuids.addAll(waypointsByPlayer.keySet());
        uuids.addAll(pendingByPlayer.keySet());
        return uuids;
    }

    /**
     * Saves a ServerWaypointPlayerRecord to the world data.
     * @param record The record to save
     */
    public void saveRecord(ServerWaypointPlayerRecord record) {
        String playerUuid = record.getPlayerId();
        // Replaces the player's maps wholesale, so entries missing from the record are dropped;
        // the maps are shallow copies, and the group and waypoint objects stay shared with the
        // record.
        groupsByPlayer.put(playerUuid, new HashMap<>(record.getGroups()));
        waypointsByPlayer.put(playerUuid, new HashMap<>(record.getWaypoints()));
        pendingByPlayer.put(playerUuid, new HashMap<>(record.getPendingWaypoints()));
        // Called once, after all three maps have been replaced.
        method_80();
    }

    public void migrateOrphanWaypointsOnce() {
        if (orphansMigrated) return;
        // Set before migrating, so later calls return at once even when migration changes nothing.
        orphansMigrated = true;
        migrateOrphanWaypoints();
    }

    // Re-resolves each waypoint's group id against the player's known groups; returns how many changed
    public int migrateOrphanWaypoints() {
        int fixed = 0;
        for (var entry : waypointsByPlayer.entrySet()) {
            // Copied so that adding the three built-in ids does not change the stored group map; a
            // player with no groups still has these three ids as known.
            Set<String> known = new HashSet<>(groupsByPlayer.getOrDefault(entry.getKey(), Map.of()).keySet());
            known.add("journeymap_default");
            known.add("journeymap_death");
            known.add("journeymap_temp");
            for (WaypointImpl wp : entry.getValue().values()) {
                // Example: a waypoint whose group id is missing from known and comes back as
                // "journeymap_default" gets that id and adds 1 to fixed; an id that comes back
                // unchanged is left alone.
                String resolved = WaypointFixer.resolveOwner(wp.getGroupId(), known, "journeymap_default");
                if (!resolved.equals(wp.getGroupId())) {
                    wp.setGroupId(resolved);
                    fixed++;
                }
            }
        }
        // With zero changes method_80 is not called.
        if (fixed > 0) method_80();
        // The count covers every player's waypoints together.
        return fixed;
    }

}
