/*
 * Persists one PlayerDTO per player UUID string as saved data, fetched from the overworld's data
 * storage by getPlayerData. load parses the "players" compound through CODEC, and method_75 writes
 * it back under the same key. The getPlayer methods create missing records and mark the data dirty
 * whenever they add or rename one, so the change gets saved.
 */
package journeymap.common.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import journeymap.api.services.Services;
import journeymap.common.codecs.MiscCodecs;
import journeymap.common.nbt.model.PlayerDTO;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_3222;

/**
 * Server-wide SavedData of the mod's per-player settings, keyed by player UUID string, kept in the
 * overworld's data storage.
 */
public class PlayerData extends class_18 {
    private static final String DAT_FILE = "journeymap/player_data";
    /**
     * Missing keys decode to defaults. view_chunk holds four flags in the order full, entity,
     * block, inaccessible, and decoding reads entries 0 to 3, so the list needs at least four
     * entries.
     */
    private static final Codec<PlayerDTO> PLAYER_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("uuid").forGetter(PlayerDTO::getUuid),
            Codec.STRING.optionalFieldOf("name", "").forGetter(PlayerDTO::getDisplayName),
            Codec.BOOL.listOf().optionalFieldOf("view_chunk", List.of(true, true, true, true))
                    .forGetter(p -> List.of(p.viewChunkFull(), p.viewChunkEntity(), p.viewChunkBlock(), p.viewChunkInaccessible())),
            Codec.BOOL.optionalFieldOf("accept_shares", true).forGetter(PlayerDTO::isAcceptShares),
            Codec.BOOL.optionalFieldOf("chat_notifications", true).forGetter(PlayerDTO::isChatNotificationsEnabled),
            Codec.STRING.listOf().optionalFieldOf("blocked", List.of()).forGetter(p -> List.copyOf(p.getBlockedSenders())),
            Codec.STRING.listOf().optionalFieldOf("hidden_waypoints", List.of()).forGetter(p -> List.copyOf(p.getDisabledGlobalWaypointIds())),
            Codec.STRING.listOf().optionalFieldOf("hidden_groups", List.of()).forGetter(p -> List.copyOf(p.getDisabledGlobalGroupIds()))
    ).apply(instance, (uuid, name, view, accept, chat, blocked, hiddenWp, hiddenGr) -> new PlayerDTO(uuid, name,
            new boolean[]{view.get(0), view.get(1), view.get(2), view.get(3)}, accept, chat, blocked, hiddenWp, hiddenGr)));
    /**
     * The map is mutable, so computeIfAbsent in getPlayer works on data loaded from disk.
     */
    private static final Codec<Map<String, PlayerDTO>> CODEC = MiscCodecs.mutableMapCodec(Codec.STRING, PLAYER_CODEC);

    private final Map<String, PlayerDTO> players;

    public PlayerData() {
        this(new java.util.HashMap<>());
    }

    private PlayerData(Map<String, PlayerDTO> players) {
        this.players = players;
    }

    public static PlayerData getPlayerData() {
        return Services.COMMON_SERVICE.getServer().method_30002().method_17983().method_17924(
                PlayerData::load, PlayerData::new, DAT_FILE);
    }

    private static PlayerData load(class_2487 nbt) {
        // A parse error yields an empty map, so unreadable data starts over with no records
        // instead of throwing.
        return new PlayerData(CODEC.parse(class_2509.field_11560, nbt.method_10562("players")).result()
                .orElseGet(java.util.HashMap::new));
    }

    @Override
    public class_2487 method_75(class_2487 compound) {
        // If encoding fails, the "players" key is simply left out.
        CODEC.encodeStart(class_2509.field_11560, players).result().ifPresent(tag -> compound.method_10566("players", tag));
        return compound;
    }

    public PlayerDTO getNullable(UUID uuid) {
        // Looks up without creating, so it never marks the data dirty.
        return players.get(uuid.toString());
    }

    /** Returns the player's entry, creating it (and marking the data dirty) if missing. */
    public PlayerDTO getPlayer(UUID uuid) {
        // A new record uses the UUID string as its display name until getPlayer(player) replaces
        // it.
        return players.computeIfAbsent(uuid.toString(), id -> {
            method_80();
            return new PlayerDTO(id, id);
        });
    }

    /** Returns the player's entry, creating it if missing and keeping its display name current. */
    public PlayerDTO getPlayer(class_3222 player) {
        PlayerDTO dto = getPlayer(player.method_5667());
        String name = player.method_5477().getString();
        // Only a changed name marks the data dirty, so repeated logins with the same name save
        // nothing extra.
        if (!name.equals(dto.getDisplayName())) {
            dto.setDisplayName(name);
            method_80();
        }
        return dto;
    }

    public Collection<PlayerDTO> getAllPlayers() {
        // A live view of the map's values, so records added later appear in it.
        return players.values();
    }
}
