package journeymap.common.network.handler;

import com.mojang.authlib.GameProfile;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.api.services.EventBus;
import journeymap.api.services.Services;
import journeymap.api.v2.common.event.common.WaypointEvent;
import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.event.common.WaypointGroupTransferEvent;
import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.server.event.GlobalWaypointEvent;
import journeymap.api.v2.server.event.GlobalWaypointGroupEvent;
import journeymap.api.v2.server.event.WaypointPendingActionEvent;
import journeymap.api.v2.server.event.WaypointShareSubmitEvent;
import journeymap.common.Journeymap;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.nbt.PlayerData;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.nbt.model.PendingWaypointDTO;
import journeymap.common.nbt.model.PlayerDTO;
import journeymap.common.nbt.model.ServerWaypointPlayerRecord;
import journeymap.common.network.dispatch.NetworkDispatcher;
import journeymap.common.network.packets.GlobalWaypointVisibilityPacket;
import journeymap.common.network.packets.WaypointCrudRequestPacket;
import journeymap.common.network.packets.WaypointScopeRequestPacket;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;
import journeymap.common.network.packets.WaypointSettingsUpdatePacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;
import journeymap.common.network.packets.crud.WaypointCrudAction;
import journeymap.common.network.packets.crud.WaypointCrudActionType;
import journeymap.common.network.packets.share.WaypointShareOperation;
import journeymap.common.util.PermissionsManager;
import journeymap.common.waypoint.WaypointFixer;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.server.MinecraftServer;

/**
 * Handles all waypoint network packet processing on the server side.
 */
public class ServerWaypointHandler {

    /**
     * Tracks the active scope per player UUID, set whenever a player's scope request is accepted.
     * Used to decide which form of global data is pushed to each player on broadcast.
     */
    private final Map<UUID, String> playerActiveScopes = new ConcurrentHashMap<>();

    // ── Scope Request ─────────────────────────────────────────────────────────

    /**
     * Handle an incoming waypoint scope data request.
     * <p>
     * Overload that unpacks the typed fields from {@code packet} and delegates
     * to the three-parameter form.
     */
    public void onScopeRequest(class_3222 sender, WaypointScopeRequestPacket packet) {
        String scopeType = packet.getScopeType();
        String scopeUserId = packet.getScopeUserId();
        onScopeRequest(sender, scopeType, scopeUserId);
    }

    // ── Global scope helpers ──────────────────────────────────────────────────

    /**
     * Encode all enabled global groups and waypoints, applying the player's personal visibility
     * overrides to mark globals that have been toggled off as disabled, then send them as a
     * GLOBAL scope response.
     * <p>
     * Called whenever a player's SELF scope is requested, so every player has access to globals.
     *
     * @param player The recipient player.
     */
    public void sendGlobalScopeToPlayer(class_3222 player) {
        sendGlobalScopeToPlayer(player, player.method_5667());
    }

    /**
     * Encode all enabled global groups and waypoints and send them to
     * {@code receiver}, applying the personal visibility overrides of the player
     * identified by {@code perspectiveUuid}.
     * <p>
     * This overload is used by the admin cross-user visibility override: after
     * toggling a global item for a target player, the admin's own map must mirror
     * the target's perspective so the admin can immediately see the effect.
     *
     * @param receiver The player whose game client receives the pushed response.
     * @param perspectiveUuid The {@link UUID} of the player whose
     *        {@link PlayerDTO} determines which global items are
     *        suppressed (overridden to disabled).
     */
    public void sendGlobalScopeToPlayer(class_3222 receiver, UUID perspectiveUuid) {
        // The singleplayer host reads global data locally, so nothing is pushed to it.
        if (isSingleplayerHost(receiver))
            return;

        // This must run before the groups are read so the default group is encoded as well.
        ensureDefaultGlobalGroup();

        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        List<WaypointGroupImpl> enabledGroups = global.getGroups().values().stream()
                .filter(WaypointGroupImpl::isEnabled).toList();
        List<WaypointImpl> enabledWaypoints = global.getWaypoints().values().stream()
                .filter(wp -> wp.getSettings().isEnabled()).toList();

        List<class_2487> groupTags = encodeGroups(enabledGroups);
        List<class_2487> waypointTags = encodeWaypoints(enabledWaypoints);

        // Apply global visibility overrides for the perspective player:
        // If the PlayerDTO says a global item should be hidden, override its enabled flag
        // to false before sending so the client treats it as "disabled". Items not present
        // in the overrides are pushed as-is.
        PlayerDTO playerDto = PlayerData.getPlayerData().getNullable(perspectiveUuid);
        if (playerDto != null) {
            Set<String> disabledWpIds = playerDto.getDisabledGlobalWaypointIds();
            Set<String> disabledGrIds = playerDto.getDisabledGlobalGroupIds();
            for (class_2487 tag : waypointTags) {
                // Overrides are applied to the freshly encoded tags and never to the stored global
                // objects, so the authoritative data keeps its enabled state.
                if (disabledWpIds.contains(tag.method_10558("guid"))) {
                    class_2487 settings = tag.method_10562("settings");
                    settings.method_10556("enable", false);
                    tag.method_10566("settings", settings);
                }
            }
            for (class_2487 tag : groupTags) {
                if (disabledGrIds.contains(tag.method_10558("guid"))) {
                    class_2487 settings = tag.method_10562("settings");
                    settings.method_10556("enable", false);
                    tag.method_10566("settings", settings);
                }
            }
        }

        Journeymap.getInstance().getDispatcher().sendWaypointScopeResponse(receiver, "GLOBAL", "",
                groupTags, waypointTags);
    }

    /**
     * Send all global groups and waypoints to {@code receiver}
     * <b>without</b> applying any visibility overrides.
     * <p>
     * Used when {@code receiver} is actively viewing the GLOBAL scope: admins must
     * always see the authoritative global data regardless of per-player overrides
     * that may have been set in their own or another player's perspective.
     *
     * @param receiver The player whose game client receives the response.
     */
    private void sendRawGlobalScopeToPlayer(class_3222 receiver) {
        if (isSingleplayerHost(receiver))
            return;

        ensureDefaultGlobalGroup();

        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        // Unlike the overridden view, this includes disabled items, so admins editing GLOBAL see
        // every stored entry.
        List<class_2487> groupTags = encodeGroups(global.getGroups().values());
        List<class_2487> waypointTags = encodeWaypoints(global.getWaypoints().values());
        Journeymap.getInstance().getDispatcher().sendWaypointScopeResponse(receiver, "GLOBAL", "",
                groupTags, waypointTags);
    }

    /**
     * Broadcast the current global scope to every connected player who has
     * an entry in {@link PlayerData}.
     * <ul>
     * <li>For players whose active scope is {@code "GLOBAL"}:
     * sends the raw global data ({@link #sendRawGlobalScopeToPlayer}) so they see
     * authoritative, un-overridden state.</li>
     * <li>For all other players: applies each player's personal global-visibility
     * overrides ({@link #sendGlobalScopeToPlayer}) so globals that individual
     * players have hidden are correctly suppressed in their view.</li>
     * </ul>
     * <p>
     * Called after mutations to the global data so all clients stay in sync.
     */
    public void broadcastGlobalScope() {
        for (class_3222 player : Services.COMMON_SERVICE.getServer().method_3760().method_14571()) {
            // Players with no PlayerData entry get no broadcast at all.
            if (PlayerData.getPlayerData().getNullable(player.method_5667()) == null)
                continue;
            String activeScope = playerActiveScopes.get(player.method_5667());
            // A player with no recorded scope gets null here and is sent the overridden view.
            if ("GLOBAL".equals(activeScope)) {
                sendRawGlobalScopeToPlayer(player);
            } else {
                sendGlobalScopeToPlayer(player);
            }
        }
    }

    /**
     * Enforces the invariant that GLOBAL scope must always contain at least the default group.
     * If no default group exists, creates one; also migrates a legacy name and fills in a
     * missing description, storing the group when anything changed.
     */
    private void ensureDefaultGlobalGroup() {
        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        // The key journeymap_global_default is also used by handleDeleteGroup to protect this
        // group from removal.
        WaypointGroupImpl defaultGlobal = global.getGroups().get("journeymap_global_default");
        boolean dirty = false;
        if (defaultGlobal == null) {
            defaultGlobal = new WaypointGroupImpl("journeymap", "jm.waypoint.groups.global.name", "journeymap_global_default");
            dirty = true;
        } else if ("Global".equals(defaultGlobal.getName())) {
            defaultGlobal.setName("jm.waypoint.groups.global.name");
            dirty = true;
        }

        if (defaultGlobal.getDescription() == null || defaultGlobal.getDescription().isEmpty()) {
            defaultGlobal.setDescription("jm.waypoint.groups.global.description");
            dirty = true;
        }
        // The group is stored only when something changed, so repeated calls do not rewrite the
        // data.
        if (dirty) {
            global.putGroup(defaultGlobal);
        }
    }

    /**
     * Returns {@code true} when the player represents the local singleplayer host,
     * meaning JourneyMap settings (including pushed global groups) are local and
     * should not be pushed over the network.
     * <p>
     * Returns {@code false} when there is no server or the server is not singleplayer.
     */
    public static boolean isSingleplayerHost(class_3222 receiver) {
        MinecraftServer server = Services.COMMON_SERVICE.getServer();
        if (server == null || !server.method_3724())
            return false;
        GameProfile hostProfile = server.method_43824();
        // The host is matched by profile name ignoring case, not by UUID.
        return hostProfile != null && hostProfile.getName().equalsIgnoreCase(receiver.method_7334().getName());
    }

    // ── CRUD ──────────────────────────────────────────────────────────────────

    /**
     * Notify all relevant players of a waypoint change.
     * <p>
     * After a successful CRUD operation the handler calls this method to push
     * the updated waypoint (or a deletion) to the players who see that scope's data.
     *
     * <table>
     * <caption>Update Scoping</caption>
     * <tr><th>Initiator scope</th><th>Who gets the change</th></tr>
     * <tr><td>{@code "GLOBAL"} (admin)</td><td>All online players
     * with a PlayerData entry</td></tr>
     * <tr><td>{@code "USER"} (admin)</td><td>The initiating admin + the
     * targeted player if online (as SELF scope)</td></tr>
     * <tr><td>{@code "SELF"} (player)</td><td>The initiating player
     * only</td></tr>
     * </table>
     *
     * @param sender The player who initiated the change.
     * @param action The CRUD action that caused the change.
     * @param scopeType The scope the change was applied to: {@code "GLOBAL"},
     *        {@code "USER"}, or {@code "SELF"}.
     * @param scopeUserId The target player UUID string. Non-empty only when
     *        {@code scopeType} is {@code "USER"}.
     */

    private void distributeWaypointChange(class_3222 sender, WaypointCrudAction action, String scopeType, String scopeUserId) {
        // A null user id is treated as empty, which sends a USER scope change down the SELF branch
        // below.
        scopeUserId = (scopeUserId == null) ? "" : scopeUserId;

        NetworkDispatcher dispatcher = Journeymap.getInstance().getDispatcher();
        // A transfer is pushed as an upsert of the moved waypoint, not as a delete.
        boolean isUpsert = action instanceof WaypointCrudAction.SaveWaypoint || action instanceof WaypointCrudAction.SaveGroup
                        || action instanceof WaypointCrudAction.TransferWaypoint;

        if ("GLOBAL".equals(scopeType)) {
            for (class_3222 player : Services.COMMON_SERVICE.getServer().method_3760().method_14571()) {
                // Ensure that the player has a PlayerData entry
                if (PlayerData.getPlayerData().getNullable(player.method_5667()) == null)
                    continue;
                if (isUpsert) {
                    // The tag is looked up once per online player; for a deleted or missing
                    // waypoint it is null and nothing is pushed.
                    class_2487 wpTag = lookupWaypointTagForGlobal(action);
                    if (wpTag != null) {
                        dispatcher.sendWaypointPush(player, scopeType, scopeUserId, List.of(wpTag));
                    }
                } else {
                    dispatcher.sendWaypointDelete(player, scopeType, scopeUserId, List.of(getGuidFromAction(action)));
                }
            }
        } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {

            if (isUpsert) {
                class_2487 wpTag = lookupWaypointTagForUser(action, scopeUserId);
                if (wpTag != null) {
                    dispatcher.sendWaypointPush(sender, scopeType, scopeUserId, List.of(wpTag));
                }
            } else {
                dispatcher.sendWaypointDelete(sender, scopeType, scopeUserId, List.of(getGuidFromAction(action)));
            }
            // Also push to the targeted player's client if they are currently online AND setting as "SELF" for their client so they see the update immediately
            try {
                class_3222 targetPlayer = Services.COMMON_SERVICE.getServer().method_3760()
                                .method_14602(UUID.fromString(scopeUserId));
                if (targetPlayer != null) {
                    if (isUpsert) {
                        class_2487 wpTag = lookupWaypointTagForUser(action, scopeUserId);
                        if (wpTag != null) {
                            // The target player sees their own record as SELF, so the push uses
                            // SELF with an empty user id.
                            dispatcher.sendWaypointPush(targetPlayer, "SELF", "", List.of(wpTag));
                        }
                    } else {
                        dispatcher.sendWaypointDelete(targetPlayer, "SELF", "",
                                        List.of(getGuidFromAction(action)));
                    }
                }
            } catch (IllegalArgumentException ignored) {
            }
        } else {
            // SELF scope
            if (isUpsert) {
                class_2487 wpTag = lookupWaypointTagForSelf(action, sender);
                if (wpTag != null) {
                    dispatcher.sendWaypointPush(sender, "SELF", "", List.of(wpTag));
                }
            } else {
                dispatcher.sendWaypointDelete(sender, "SELF", "",
                                List.of(getGuidFromAction(action)));
            }
        }
    }

    // Extracts the guid from id-carrying actions; save actions yield an empty string.
    private static String getGuidFromAction(WaypointCrudAction action) {
        if (action instanceof WaypointCrudAction.DeleteWaypoint deleteWaypointAction) {
            return deleteWaypointAction.guid();
        } else if (action instanceof WaypointCrudAction.DeleteGroup deleteGroupAction) {
            return deleteGroupAction.guid();
        } else if (action instanceof WaypointCrudAction.TransferWaypoint transferWaypointAction) {
            return transferWaypointAction.guid();
        } else if (action instanceof WaypointCrudAction.SaveWaypoint saveWaypointAction) {
            // A save carries the waypoint NBT rather than an id, so its guid is empty and callers
            // use the NBT instead.
            return "";
        } else if (action instanceof WaypointCrudAction.SaveGroup saveGroupAction) {
            return "";
        } else {
            throw new IllegalStateException("Unexpected WaypointCrudAction: " + action);
        }
    }

    /**
     * Resolve the waypoint tag to push for a GLOBAL-scope change: a SaveWaypoint carries its own
     * NBT, otherwise the waypoint is looked up in GlobalWaypointData and encoded.
     *
     * @return encoded waypoint tag, or null if not found
     */
    private class_2487 lookupWaypointTagForGlobal(WaypointCrudAction action) {
        if ((action instanceof WaypointCrudAction.SaveWaypoint saveWaypointAction)) {
            // The pushed tag is the client-sent NBT as received, not a re-encoding of the stored
            // waypoint.
            return saveWaypointAction.nbt();
        }

        String guid = getGuidFromAction(action);
        WaypointImpl wp = GlobalWaypointData.getGlobalWaypointData().getWaypoints().get(guid);

        return wp == null ? null : encodeWaypoint(wp);
    }

    /**
     * Resolve the waypoint tag to push for a USER-scope change: a SaveWaypoint carries its own
     * NBT, otherwise the waypoint is looked up in the target user's record and encoded.
     *
     * @return encoded waypoint tag, or null if not found
     */
    private class_2487 lookupWaypointTagForUser(WaypointCrudAction action, String userId) {
        if (action instanceof WaypointCrudAction.SaveWaypoint saveWaypointAction) {
            return saveWaypointAction.nbt();
        }

        String guid = getGuidFromAction(action);
        // The record is looked up by the raw user id string, with no UUID parsing.
        ServerWaypointPlayerRecord record = PlayerWaypointData.getPlayerWaypointData().getRecord(userId);
        WaypointImpl wp = record.getWaypoints().get(guid);

        return wp == null ? null : encodeWaypoint(wp);
    }

    /**
     * Resolve the waypoint tag to push for a SELF-scope change: a SaveWaypoint carries its own
     * NBT, otherwise the waypoint is looked up in the initiating player's record and encoded.
     *
     * @return encoded waypoint tag, or null if not found
     */
    private class_2487 lookupWaypointTagForSelf(WaypointCrudAction action, class_3222 sender) {
        if (action instanceof WaypointCrudAction.SaveWaypoint saveWaypointAction) {
            return saveWaypointAction.nbt();
        }

        String guid = getGuidFromAction(action);
        ServerWaypointPlayerRecord record = PlayerWaypointData.getPlayerWaypointData().getRecord(sender);
        WaypointImpl wp = record.getWaypoints().get(guid);

        return wp == null ? null : encodeWaypoint(wp);
    }

    private class_2487 encodeWaypoint(WaypointImpl wp) {
        DataResult<class_2520> result = WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(class_2509.field_11560, wp);
        // An encode error yields null, and callers then skip the push.
        return result.result().map(tag -> (class_2487) tag).orElse(null);
    }


    /**
     * Fetch and return all waypoints and groups for the requested scope.
     * <p>
     * Permission rules:
     * <ul>
     *   <li>Any player may request their own {@code "SELF"} or {@code "PENDING"} scope.</li>
     *   <li>Only server admins may request {@code "GLOBAL"} or {@code "USER"} scope data.</li>
     * </ul>
     * The response packet includes the {@code scopeType} and {@code scopeUserId}
     * echo so the client can verify it received the expected response.
     * <p>
     * Every accepted scope request updates the player's active scope for pushing future changes.
     */
    private void onScopeRequest(class_3222 sender, String scopeType, String scopeUserId) {
        // Validate admin permission for non-SELF scopes
        boolean isAdminScope = "GLOBAL".equals(scopeType)
                        || ("USER".equals(scopeType) && !scopeUserId.isEmpty());
        // A USER request with an empty user id is not an admin scope and falls through to the SELF
        // branch below.
        if (isAdminScope && !PermissionsManager.getInstance().canServerAdmin(sender)) {
            Journeymap.getLogger().warn("onScopeRequest: rejected non-admin {} scope request from {} (userId='{}')",
                            scopeType, sender.method_5477().getString(), scopeUserId);
            // Send empty response for unauthorized scope requests
            Journeymap.getInstance().getDispatcher().sendWaypointScopeResponse(sender, scopeType, scopeUserId,
                            new ArrayList<>(), new ArrayList<>());
            return;
        }

        // Store the active scope so future pushed updates match
        playerActiveScopes.put(sender.method_5667(), scopeType);

        List<class_2487> groupTags;
        List<class_2487> waypointTags;

        if ("GLOBAL".equals(scopeType)) {
            ensureDefaultGlobalGroup();
            GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
            groupTags = encodeGroups(global.getGroups().values());
            waypointTags = encodeWaypoints(global.getWaypoints().values());
        } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
            PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
            try {
                UUID targetUuid = UUID.fromString(scopeUserId);
                // The user id is parsed as a UUID and then rebuilt, so the lookup uses the
                // canonical lowercase form.
                ServerWaypointPlayerRecord record = data.getRecord(targetUuid.toString());
                groupTags = encodeGroups(record.getGroups().values());
                waypointTags = encodeWaypoints(record.getWaypoints().values());
            } catch (IllegalArgumentException e) {
                Journeymap.getLogger().warn("onScopeRequest: invalid USER scope userId '{}'", scopeUserId);
                groupTags = new ArrayList<>();
                waypointTags = new ArrayList<>();
            }
        } else if ("PENDING".equals(scopeType)) {
            // PENDING always reads the sender's own record; the user id in the request is only
            // echoed back.
            ServerWaypointPlayerRecord record = PlayerWaypointData.getPlayerWaypointData().getRecord(sender);
            groupTags = new ArrayList<>();
            List<class_2487> pendingTags = new ArrayList<>();
            for (PendingWaypointDTO dto : record.getPendingWaypoints().values()) {
                DataResult<class_2520> result = WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(class_2509.field_11560,
                                dto.waypoint());
                result.result().ifPresent(tag -> {
                    class_2487 wpTag = (class_2487) tag;
                    // The sender's name and UUID are added to each pending tag so the client can
                    // show who offered it.
                    wpTag.method_10582("pendingFrom", dto.fromPlayerName());
                    wpTag.method_10582("pendingFromUuid", dto.fromPlayerUuid());
                    pendingTags.add(wpTag);
                });
                result.error()
                                .ifPresent(e -> Journeymap.getLogger()
                                                .warn("onScopeRequest: could not encode pending waypoint {}: {}",
                                                                dto.getGuid(), e.message()));
            }
            waypointTags = pendingTags;
        } else {
            // SELF scope — any player; players restricted to global waypoints get empty
            if (PermissionsManager.getInstance().isGlobalWaypointsOnly(sender)) {
                groupTags = new ArrayList<>();
                waypointTags = new ArrayList<>();
            } else {
                PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
                ServerWaypointPlayerRecord record = data.getRecord(sender);
                groupTags = encodeGroups(record.getGroups().values());
                waypointTags = encodeWaypoints(record.getWaypoints().values());
            }
        }

        Journeymap.getInstance().getDispatcher().sendWaypointScopeResponse(sender, scopeType, scopeUserId, groupTags, waypointTags);

        // When a player's map opens (SELF scope), proactively send the current
        // global scope so they have access to global groups/waypoints from the
        // start. Only admins requesting a USER-scope response also receive
        // global data so they can see global items while editing another user.
        // (GLOBAL scope responses already carry the global data above.)
        if ("SELF".equals(scopeType)) {
            sendGlobalScopeToPlayer(sender);
        } else if ("USER".equals(scopeType)
                && PermissionsManager.getInstance().canServerAdmin(sender)) {
            // When an admin requests the scope of another user, apply that user's
            // global-visibility overrides.
            try {
                // The admin is shown globals from the target user's perspective, with that user's
                // visibility overrides applied.
                sendGlobalScopeToPlayer(sender, UUID.fromString(scopeUserId));
            } catch (IllegalArgumentException ignored) {
                // An unparsable user id falls back to the admin's own perspective.
                sendGlobalScopeToPlayer(sender);
            }
        }
    }

    // ── CRUD ──────────────────────────────────────────────────────────────────

    /**
     * Execute a Waypoint CRUD operation requested by a player.
     * <p>
     * Security model:
     * <ul>
     *   <li>{@code "SELF"} operations: any player, own record only; rejected for
     *       players restricted to global waypoints.</li>
     *   <li>{@code "GLOBAL"} or {@code "USER"} operations: require server admin
     *       permission.</li>
     * </ul>
     * Each action type is dispatched to its own handler, which reports success or
     * failure back to the initiating player and propagates the change.
     */
    public void onCrudRequest(class_3222 sender, WaypointCrudRequestPacket packet) {
        WaypointCrudAction action = packet.getAction();
        String scopeType = packet.getScopeType();
        String scopeUserId = packet.getScopeUserId();

        // Players restricted to global waypoints may not mutate their own record, which every
        // scope but GLOBAL and USER with a user id resolves to.
        if (!"GLOBAL".equals(scopeType) && !("USER".equals(scopeType) && !scopeUserId.isEmpty())) {
            boolean globalWaypointsOnly = PermissionsManager.getInstance()
                            .isGlobalWaypointsOnly(sender);
            if (globalWaypointsOnly) {
                Journeymap.getLogger().debug("onCrudRequest: rejected {} for {} — globalWaypointsOnly active",
                                action.type(), sender.method_5477().getString());
                return;
            }
        }

        if (action instanceof WaypointCrudAction.SaveWaypoint saveWaypointAction) {
            handleSaveWaypoint(sender, scopeType, scopeUserId, saveWaypointAction);
        } else if (action instanceof WaypointCrudAction.DeleteWaypoint deleteWaypointAction) {
            handleDeleteWaypoint(sender, scopeType, scopeUserId, deleteWaypointAction);
        } else if (action instanceof WaypointCrudAction.SaveGroup saveGroupAction) {
            handleSaveGroup(sender, scopeType, scopeUserId, saveGroupAction);
        } else if (action instanceof WaypointCrudAction.DeleteGroup deleteGroupAction) {
            handleDeleteGroup(sender, scopeType, scopeUserId, deleteGroupAction);
        } else if (action instanceof WaypointCrudAction.TransferWaypoint transferWaypointAction) {
            handleTransferWaypoint(sender, scopeType, scopeUserId, transferWaypointAction);
        } else {
            throw new IllegalStateException("Unexpected WaypointCrudAction: " + action);
        }


    }

    /**
     * Saves a waypoint into the data for its scope after firing the matching event; a cancelled
     * event or failed decode reports "rejected" to the sender.
     */
    private void handleSaveWaypoint(class_3222 sender, String scopeType, String scopeUserId, WaypointCrudAction.SaveWaypoint saveWaypointAction) {
        try {
            class_2487 nbt = saveWaypointAction.nbt();
            // Decoding happens before the permission check, but a non-admin still fails in
            // requireAdmin before any data is touched.
            WaypointImpl wp = decodeWaypoint(nbt);

            // Validate decode and authorize based on scope.
            boolean applied;

            if ("GLOBAL".equals(scopeType)) {
                // requireAdmin throws SecurityException, which the catch below turns into a
                // failure reply carrying its message.
                requireAdmin(sender);
                GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
                if (wp == null) {
                    Journeymap.getLogger().warn("GLOBAL save: failed to decode waypoint NBT");
                    applied = false;
                } else {
                    // CREATE and UPDATE are told apart only by whether the guid is already stored.
                    boolean isNew = !global.getWaypoints().containsKey(wp.getGuid());
                    GlobalWaypointEvent event = new GlobalWaypointEvent(wp,
                                    isNew ? GlobalWaypointEvent.Context.CREATE
                                                    : GlobalWaypointEvent.Context.UPDATE);
                    EventBus.post(event);
                    if (event.isCancelled()) {
                        applied = false;
                    } else {
                        // Global data is written with putWaypoint and never passed to saveRecord;
                        // per-player records always are.
                        global.putWaypoint(wp);
                        applied = true;
                    }
                }
            } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
                requireAdmin(sender);
                PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
                ServerWaypointPlayerRecord record = data.getRecord(scopeUserId);
                if (wp == null) {
                    Journeymap.getLogger().warn("USER save: failed to decode waypoint NBT");
                    applied = false;
                } else {
                    boolean isNew = !record.getWaypoints().containsKey(wp.getGuid());
                    if (!fireWaypointSaveEvent(wp, isNew)) {
                        applied = false;
                    } else {
                        record.putWaypoint(wp);
                        data.saveRecord(record);
                        applied = true;
                    }
                }
            } else {
                // SELF scope
                PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
                ServerWaypointPlayerRecord record = data.getRecord(sender);
                if (wp == null) {
                    Journeymap.getLogger().warn("SELF save: failed to decode waypoint NBT");
                    applied = false;
                } else {
                    boolean isNew = !record.getWaypoints().containsKey(wp.getGuid());
                    if (!fireWaypointSaveEvent(wp, isNew)) {
                        applied = false;
                    } else {
                        record.putWaypoint(wp);
                        data.saveRecord(record);
                        applied = true;
                    }
                }
            }

            if (!applied) {
                Journeymap.getInstance().getDispatcher().sendCrudFailure(sender,
                                WaypointCrudActionType.SAVE_WAYPOINT, scopeType, "rejected");
                return;
            }
            Journeymap.getInstance().getDispatcher().sendCrudSaveSuccess(sender,
                            WaypointCrudActionType.SAVE_WAYPOINT, scopeType, nbt);
            distributeWaypointChange(sender, saveWaypointAction, scopeType, scopeUserId);
        } catch (Exception e) {
            Journeymap.getLogger().error("Waypoint CRUD SAVE_WAYPOINT failed for {} scope={}: {}",
                            sender.method_5477().getString(), scopeType, e.getMessage(), e);
            Journeymap.getInstance().getDispatcher().sendCrudFailure(sender,
                            WaypointCrudActionType.SAVE_WAYPOINT, scopeType, e.getMessage());
        }
    }

    /**
     * Deletes a waypoint; a guid that is not stored fires no event but still replies with success
     * and pushes a delete.
     */
    private void handleDeleteWaypoint(class_3222 sender, String scopeType, String scopeUserId, WaypointCrudAction.DeleteWaypoint deleteWaypointAction) {
        try {
            String guid = deleteWaypointAction.guid();

            if ("GLOBAL".equals(scopeType)) {
                requireAdmin(sender);
                GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
                WaypointImpl wp = global.getWaypoints().get(guid);
                if (wp != null) {
                    // The event is posted before removal and its cancellation is not checked, so
                    // listeners cannot stop a delete.
                    EventBus.post(new GlobalWaypointEvent(wp, GlobalWaypointEvent.Context.DELETED));
                }
                global.removeWaypoint(guid);
            } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
                requireAdmin(sender);
                PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
                ServerWaypointPlayerRecord record = data.getRecord(scopeUserId);
                WaypointImpl wp = record.getWaypoints().get(guid);
                if (wp != null) {
                    EventBus.post(new WaypointEvent(wp, WaypointEvent.Context.DELETED, null,
                                    CommonEvent.Side.Server));
                }
                record.removeWaypoint(guid);
                data.saveRecord(record);
            } else {
                // SELF scope
                PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
                ServerWaypointPlayerRecord record = data.getRecord(sender);
                WaypointImpl wp = record.getWaypoints().get(guid);
                if (wp != null) {
                    EventBus.post(new WaypointEvent(wp, WaypointEvent.Context.DELETED, null,
                                    CommonEvent.Side.Server));
                }
                record.removeWaypoint(guid);
                data.saveRecord(record);
            }

            Journeymap.getInstance().getDispatcher().sendCrudIdSuccess(sender,
                            WaypointCrudActionType.DELETE_WAYPOINT, scopeType, guid);
            distributeWaypointChange(sender, deleteWaypointAction, scopeType, scopeUserId);
        } catch (Exception e) {
            Journeymap.getLogger().error("Waypoint CRUD DELETE_WAYPOINT failed for {} scope={}: {}",
                            sender.method_5477().getString(), scopeType, e.getMessage(), e);
            Journeymap.getInstance().getDispatcher().sendCrudFailure(sender,
                            WaypointCrudActionType.DELETE_WAYPOINT, scopeType, e.getMessage());
        }
    }

    /**
     * Saves a group; unlike waypoint saves, clients are refreshed by full scope resends instead of
     * single-item pushes.
     */
    private void handleSaveGroup(class_3222 sender, String scopeType, String scopeUserId, WaypointCrudAction.SaveGroup saveGroupAction) {
        try {
            class_2487 nbt = saveGroupAction.nbt();

            // Validate decode and authorize based on scope.
            WaypointGroupImpl group = decodeGroup(nbt);
            boolean applied;

            if ("GLOBAL".equals(scopeType)) {
                requireAdmin(sender);
                GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
                if (group == null) {
                    Journeymap.getLogger().warn("GLOBAL save: failed to decode group NBT");
                    applied = false;
                } else {
                    boolean isNew = !global.getGroups().containsKey(group.getGuid());
                    // Global groups use the global event type, while player groups use the common
                    // group event.
                    GlobalWaypointGroupEvent event = new GlobalWaypointGroupEvent(group,
                                    isNew ? GlobalWaypointGroupEvent.Context.CREATE
                                                    : GlobalWaypointGroupEvent.Context.UPDATE);
                    EventBus.post(event);
                    if (event.isCancelled()) {
                        applied = false;
                    } else {
                        global.putGroup(group);
                        applied = true;
                    }
                }
            } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
                requireAdmin(sender);
                PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
                ServerWaypointPlayerRecord record = data.getRecord(scopeUserId);
                if (group == null) {
                    Journeymap.getLogger().warn("USER save: failed to decode group NBT");
                    applied = false;
                } else {
                    boolean isNew = !record.getGroups().containsKey(group.getGuid());
                    WaypointGroupEvent event = new WaypointGroupEvent(group,
                                    isNew ? WaypointGroupEvent.Context.CREATE
                                                    : WaypointGroupEvent.Context.UPDATE);
                    EventBus.post(event);
                    if (event.isCancelled()) {
                        applied = false;
                    } else {
                        record.putGroup(group);
                        data.saveRecord(record);
                        applied = true;
                    }
                }
            } else {
                // SELF scope
                PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
                ServerWaypointPlayerRecord record = data.getRecord(sender);
                if (group == null) {
                    Journeymap.getLogger().warn("SELF save: failed to decode group NBT");
                    applied = false;
                } else {
                    boolean isNew = !record.getGroups().containsKey(group.getGuid());
                    WaypointGroupEvent event = new WaypointGroupEvent(group,
                                    isNew ? WaypointGroupEvent.Context.CREATE
                                                    : WaypointGroupEvent.Context.UPDATE);
                    EventBus.post(event);
                    if (event.isCancelled()) {
                        applied = false;
                    } else {
                        record.putGroup(group);
                        data.saveRecord(record);
                        applied = true;
                    }
                }
            }

            if (!applied) {
                Journeymap.getInstance().getDispatcher().sendCrudFailure(sender,
                                WaypointCrudActionType.SAVE_GROUP, scopeType, "rejected");
                return;
            }

            Journeymap.getInstance().getDispatcher().sendCrudSaveSuccess(sender,
                            WaypointCrudActionType.SAVE_GROUP, scopeType, nbt);

            // Propagate scope changes to other interested players.
            if ("GLOBAL".equals(scopeType)) {
                // Group changes can affect which waypoints are shown, so all players are resent
                // the whole global scope.
                broadcastGlobalScope();
            } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
                // resend this user's data to the initiating admin, then push the updated SELF scope
                // to the target player so their client rebuilds its in-memory lists.
                onScopeRequest(sender, scopeType, scopeUserId);
                try {
                    class_3222 targetPlayer = Services.COMMON_SERVICE.getServer().method_3760()
                                    .method_14602(UUID.fromString(scopeUserId));
                    if (targetPlayer != null) {
                        onScopeRequest(targetPlayer, "SELF", "");
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }

        } catch (Exception e) {
            Journeymap.getLogger().error("Waypoint CRUD SAVE_GROUP failed for {} scope={}: {}",
                            sender.method_5477().getString(), scopeType, e.getMessage(), e);
            Journeymap.getInstance().getDispatcher().sendCrudFailure(sender,
                            WaypointCrudActionType.SAVE_GROUP, scopeType, e.getMessage());
        }
    }

    /**
     * Deletes a group. Waypoints in the deleted group are removed or moved depending on
     * deleteWaypoints and scope.
     */
    private void handleDeleteGroup(class_3222 sender, String scopeType, String scopeUserId, WaypointCrudAction.DeleteGroup deleteGroupAction) {
        try {
            String guid = deleteGroupAction.guid();

            boolean deleteWaypoints = deleteGroupAction.deleteWaypoints();

            if ("GLOBAL".equals(scopeType)) {
                requireAdmin(sender);
                GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
                // The default global group itself is never removed; deleting it only clears its
                // waypoints, whatever deleteWaypoints says.
                boolean isDefaultGroup = "journeymap_global_default".equals(guid);

                if (isDefaultGroup) {
                    // The entries are copied before removal so the stored map is not changed while
                    // it is being streamed.
                    new ArrayList<>(global.getWaypoints().entrySet()).stream()
                                    .filter(entry -> guid.equals(entry.getValue().getGroupId()))
                                    .forEach(entry -> global.removeWaypoint(entry.getKey()));
                } else {
                    WaypointGroupImpl group = global.getGroups().get(guid);
                    if (group != null) {
                        EventBus.post(new GlobalWaypointGroupEvent(group, GlobalWaypointGroupEvent.Context.DELETED));
                    }
                    global.removeGroup(guid);
                    if (deleteWaypoints) {
                        new ArrayList<>(global.getWaypoints().entrySet()).stream()
                                        .filter(entry -> guid.equals(entry.getValue().getGroupId()))
                                        .forEach(entry -> global.removeWaypoint(entry.getKey()));
                    } else {
                        // When waypoints are kept, they are moved into the default global group so
                        // none is left pointing at a missing group.
                        new ArrayList<>(global.getWaypoints().values()).stream()
                                        .filter(wp -> guid.equals(wp.getGroupId())).forEach(wp -> {
                                            wp.setGroupId("journeymap_global_default");
                                            global.putWaypoint(wp);
                                        });
                    }
                }

                broadcastGlobalScope();
            } else if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
                requireAdmin(sender);
                PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
                ServerWaypointPlayerRecord record = data.getRecord(scopeUserId);
                WaypointGroupImpl group = record.getGroups().get(guid);
                if (group != null) {
                    EventBus.post(new WaypointGroupEvent(group, WaypointGroupEvent.Context.DELETED, deleteWaypoints));
                }
                // In player scopes, kept waypoints keep their old group id, which now names a
                // removed group.
                record.removeGroup(guid);
                if (deleteWaypoints) {
                    new ArrayList<>(record.getWaypoints().entrySet()).stream()
                                    .filter(entry -> guid.equals(entry.getValue().getGroupId()))
                                    .forEach(entry -> record.removeWaypoint(entry.getKey()));
                }
                data.saveRecord(record);

                onScopeRequest(sender, scopeType, scopeUserId);

                try {
                    class_3222 targetPlayer = Services.COMMON_SERVICE.getServer().method_3760()
                                    .method_14602(UUID.fromString(scopeUserId));
                    if (targetPlayer != null) {
                        onScopeRequest(targetPlayer, "SELF", "");
                    }
                } catch (IllegalArgumentException ignored) {
                }
            } else {
                // SELF scope
                PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
                ServerWaypointPlayerRecord record = data.getRecord(sender);
                WaypointGroupImpl group = record.getGroups().get(guid);
                if (group != null) {
                    EventBus.post(new WaypointGroupEvent(group, WaypointGroupEvent.Context.DELETED, deleteWaypoints));
                }
                record.removeGroup(guid);
                if (deleteWaypoints) {
                    new ArrayList<>(record.getWaypoints().entrySet()).stream()
                                    .filter(entry -> guid.equals(entry.getValue().getGroupId()))
                                    .forEach(entry -> record.removeWaypoint(entry.getKey()));
                }
                data.saveRecord(record);
            }

            // Group deletion pushes no item deletes; clients are refreshed through scope resends,
            // and SELF gets only this reply.
            Journeymap.getInstance().getDispatcher().sendCrudIdSuccess(sender,
                            WaypointCrudActionType.DELETE_GROUP, scopeType, guid);
        } catch (Exception e) {
            Journeymap.getLogger().error("Waypoint CRUD DELETE_GROUP failed for {} scope={}: {}",
                            sender.method_5477().getString(), scopeType, e.getMessage(), e);
            Journeymap.getInstance().getDispatcher().sendCrudFailure(sender,
                            WaypointCrudActionType.DELETE_GROUP, scopeType, e.getMessage());
        }
    }

    /**
     * Server-side handler for {@link journeymap.common.network.packets.crud.WaypointCrudActionType#TRANSFER_WAYPOINT}.
     * <p>
     * Looks up the waypoint in the scope's data (global data for GLOBAL, the target user's
     * record for USER, otherwise the sender's record), checks that the transfer is allowed,
     * fires the group-transfer event, updates its {@code groupId} to the target group GUID
     * and stores it. The change is then reported to the sender and distributed to the
     * players who see that scope.
     */
    private void handleTransferWaypoint(class_3222 sender, String scopeType, String scopeUserId, WaypointCrudAction.TransferWaypoint transferWaypointAction) {

        try {
            String waypointGuid = transferWaypointAction.guid();
            String targetGroupGuid = transferWaypointAction.targetGroupGuid();

            if ("GLOBAL".equals(scopeType)) {
                requireAdmin(sender);

                GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
                WaypointImpl wp = global.getWaypoints().get(waypointGuid);

                // A waypoint that is not found skips the move but still reports success and
                // distributes the action.
                if (wp != null) {
                    if (!canTransferWaypoint(wp.getGroupId(), targetGroupGuid, global.getGroups())) {
                        sendTransferRejected(sender, scopeType);
                        return;
                    }
                    // The event is posted before the group id changes and cannot cancel the move.
                    fireGlobalTransferEvent(wp, wp.getGroupId(), targetGroupGuid);
                    wp.setGroupId(targetGroupGuid);
                    global.putWaypoint(wp);
                    broadcastGlobalScope();
                }
                Journeymap.getInstance().getDispatcher().sendCrudIdSuccess(sender,
                                WaypointCrudActionType.TRANSFER_WAYPOINT, scopeType, waypointGuid);

                distributeWaypointChange(sender, transferWaypointAction, scopeType, scopeUserId);
                return;
            }


            // For USER scope, only an admin can modify another player's data. When a player is transferring something on the server (any other scope), no extra permissions check is needed.
            if ("USER".equals(scopeType) && !scopeUserId.isEmpty()) {
                requireAdmin(sender);
            }
            // Outside USER scope the record belongs to the sender, whom onCrudRequest has already
            // turned away when restricted to global waypoints.
            String recordOwner = ("USER".equals(scopeType) && !scopeUserId.isEmpty())
                            ? scopeUserId
                            : sender.method_5845();
            PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
            ServerWaypointPlayerRecord record = data.getRecord(recordOwner);
            WaypointImpl wp = record.getWaypoints().get(waypointGuid);

            if (wp != null) {
                if (!canTransferWaypoint(wp.getGroupId(), targetGroupGuid, record.getGroups())) {
                    sendTransferRejected(sender, scopeType);
                    return;
                }
                firePlayerTransferEvent(record, wp, wp.getGroupId(), targetGroupGuid);
                wp.setGroupId(targetGroupGuid);
                record.putWaypoint(wp);
            }
            // The record is saved even when the waypoint was not found.
            data.saveRecord(record);
            Journeymap.getInstance().getDispatcher().sendCrudIdSuccess(sender,
                            WaypointCrudActionType.TRANSFER_WAYPOINT, scopeType,
                            waypointGuid);
            distributeWaypointChange(sender, transferWaypointAction, scopeType, scopeUserId);

        } catch (Exception e) {
            Journeymap.getLogger().error("Waypoint CRUD TRANSFER_WAYPOINT failed for {} scope={}: {}",
                            sender.method_5477().getString(), scopeType, e.getMessage(), e);
            Journeymap.getInstance().getDispatcher().sendCrudFailure(sender,
                            WaypointCrudActionType.TRANSFER_WAYPOINT, scopeType, e.getMessage());
        }

    }

    /**
     * Sends the standard rejection notification when a transfer is blocked.
     */
    private void sendTransferRejected(class_3222 sender, String scopeType) {
        Journeymap.getInstance().getDispatcher().sendCrudFailure(sender,
                        WaypointCrudActionType.TRANSFER_WAYPOINT, scopeType,
                        "Cannot transfer a waypoint into or out of a locked group.");
    }

    /**
     * Returns {@code true} if a waypoint may be moved from {@code fromGuid} to {@code toGuid}.
     * <p>
     * Blocks if:
     * <ul>
     *   <li>The destination is {@code null} or the same as the source, or</li>
     *   <li>The move would place the waypoint <em>inside</em> the all-waypoints group,
     *       or</li>
     *   <li>The <em>destination</em> group is transfer-locked (see
     *       {@link #isTransferLockedGroup}), or</li>
     *   <li>The <em>source</em> group is transfer-locked (see
     *       {@link #isTransferLockedGroup}).</li>
     * </ul>
     * <p>
     * {@code static} with an explicit {@code groups} map so callers choose the correct
     * map — {@link journeymap.common.nbt.GlobalWaypointData#getGroups()} for the global
     * scope, or {@link journeymap.common.nbt.model.ServerWaypointPlayerRecord#getGroups()}
     * for the per-player scope.
     */
    static boolean canTransferWaypoint(String fromGuid, String toGuid,
                    Map<String, WaypointGroupImpl> groups) {
        // A waypoint with no current group can still move, because null is treated as an unlocked
        // source.
        if (toGuid == null || toGuid.equals(fromGuid))
            return false;
        // journeymap_all can be a source but never a destination.
        if ("journeymap_all".equals(toGuid))
            return false;
        return !isTransferLockedGroup(toGuid, groups)
                        && !isTransferLockedGroup(fromGuid, groups);
    }

    /**
     * Returns {@code true} if the group identified by {@code guid} is locked against waypoint
     * transfers <em>in either direction</em>.
     * <ul>
     *   <li>Temp group — never treated as locked.</li>
     *   <li>Death group — players must not move waypoints into or out of it.</li>
     *   <li>Any group marked {@link WaypointGroupImpl#isLocked()} — protects it from both reception
     *       and extraction.</li>
     * </ul>
     */
    private static boolean isTransferLockedGroup(String guid,
                    Map<String, WaypointGroupImpl> groups) {
        // The temp group is checked first, so it stays unlocked even if a stored group with that
        // guid is marked locked.
        if ("journeymap_temp".equals(guid))
            return false;
        if ("journeymap_death".equals(guid))
            return true;
        WaypointGroupImpl group = groups.get(guid);
        // A guid not present in the map counts as unlocked.
        return group != null && group.isLocked();
    }

    /**
     * Fire a {@link WaypointEvent} for a waypoint save operation.
     *
     * @param wp The decoded waypoint to be saved.
     * @param isNew {@code true} when this is the first time the waypoint is being
     *        saved (CREATE context); {@code false} for subsequent overwrites
     *        (UPDATE context).
     * @return {@code false} if a listener cancelled the event, {@code true}
     *         otherwise.
     */
    private boolean fireWaypointSaveEvent(WaypointImpl wp, boolean isNew) {
        boolean isDeath = "journeymap_death".equals(wp.getGroupId());

        // Newly created death waypoints are always saved; no event is fired for them.
        if (isNew && isDeath) {
            return true;
        }

        WaypointEvent event = new WaypointEvent(wp,
                        isNew ? WaypointEvent.Context.CREATE : WaypointEvent.Context.UPDATE, null,
                        CommonEvent.Side.Server);
        EventBus.post(event);
        return !event.isCancelled();
    }

    /**
     * Fire a {@link WaypointGroupTransferEvent} (common bus) for a waypoint
     * transferred from one group to another in {@link GlobalWaypointData}.
     * Nothing is fired when the destination group is not found.
     *
     * @param wp The waypoint being transferred.
     * @param fromGroupId The source group GUID (may be {@code null}).
     * @param toGroupId The destination group GUID.
     */
    private static void fireGlobalTransferEvent(WaypointImpl wp, String fromGroupId, String toGroupId) {
        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        WaypointGroupImpl fromGroup = global.getGroups().get(fromGroupId);
        WaypointGroupImpl toGroup = global.getGroups().get(toGroupId);
        // fromGroup may be null in the event; only a missing destination suppresses it.
        if (toGroup == null)
            return;
        EventBus.post(new WaypointGroupTransferEvent(fromGroup, toGroup, wp));
    }

    /**
     * Fire a {@link WaypointGroupTransferEvent} (common bus) for a waypoint
     * transferred from one group to another in a
     * {@link ServerWaypointPlayerRecord}. Nothing is fired when the destination
     * group is not found.
     *
     * @param record The player record whose groups map to resolve groups from.
     * @param wp The waypoint being transferred.
     * @param fromGroupId The source group GUID (may be {@code null}).
     * @param toGroupId The destination group GUID.
     */
    private static void firePlayerTransferEvent(ServerWaypointPlayerRecord record, WaypointImpl wp, String fromGroupId, String toGroupId) {
        WaypointGroupImpl fromGroup = record.getGroups().get(fromGroupId);
        WaypointGroupImpl toGroup = record.getGroups().get(toGroupId);
        if (toGroup == null)
            return;
        EventBus.post(new WaypointGroupTransferEvent(fromGroup, toGroup, wp));
    }

    /**
     * Throw a {@link SecurityException} if the player lacks server admin permission.
     *
     * @param player The player to check.
     */
    private void requireAdmin(class_3222 player) {
        if (!PermissionsManager.getInstance().canServerAdmin(player)) {
            throw new SecurityException("Player does not have admin permission for global scope");
        }
    }

    /**
     * Handle a player toggling the personal visibility overlay for a global item.
     * <p>
     * Two modes:
     * <ul>
     *   <li><b>Self-only</b> (no {@code targetUserId} or empty string): the player
     *       toggles visibility for themselves.  After updating their own record a full
     *       global scope push is sent to the sender so their waypoint list reflects the
     *       change instantly.</li>
     *   <li><b>Cross-user</b> ({@code targetUserId} is a valid UUID string): an admin
     *       toggles visibility on behalf of another player.  The target player's record is
     *       updated and then <em>both</em> clients receive a scope push:
     *       <ul>
     *         <li>The target player (if online) receives the target's <em>own</em> disabled
     *             globals applied ({@code sendGlobalScopeToPlayer(target)}).</li>
     *         <li>The admin receives the <em>target's</em> visibility perspective
     *             ({@code sendGlobalScopeToPlayer(admin, target)}) so their own map
     *             immediately reflects exactly what that player will see.</li>
     *       </ul>
     *   </li>
     * </ul>
     *
     * @param sender The player initiating the toggle (may be an admin for cross-user mode).
     * @param packet Carries the item GUID, whether it is a group, the new disabled state
     *               and the optional target user UUID.
     */
    public void onGlobalWaypointVisibility(class_3222 sender, GlobalWaypointVisibilityPacket packet) {
        try {
            String id = packet.getId();
            boolean isGroup = packet.isGroup();
            boolean disabled = packet.isDisabled();
            String targetUserId = packet.getTargetUserId();

            // Unknown-ID guard — ignore if GUID doesn't correspond to an existing global item
            GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
            // Only ids that exist in global data are stored as overrides, so personal lists hold
            // no unknown ids.
            boolean exists = isGroup
                            ? global.getGroups().containsKey(id)
                            : global.getWaypoints().containsKey(id);
            if (!exists) {
                Journeymap.getLogger().warn(
                                "onGlobalWaypointVisibility: unknown {} ID '{}' from player {}; ignoring",
                                isGroup ? "group" : "waypoint", id, sender.method_5477().getString());
                return;
            }

            UUID targetUuid;
            // A null or empty target means the sender toggles their own view.
            if (targetUserId == null || targetUserId.isEmpty()) {
                // Self-only: no admin required
                targetUuid = sender.method_5667();
            } else {
                // Cross-user: require admin
                if (!PermissionsManager.getInstance().canServerAdmin(sender)) {
                    Journeymap.getLogger().warn(
                                    "onGlobalWaypointVisibility: rejected cross-user toggle from non-admin {} (target='{}')",
                                    sender.method_5477().getString(), targetUserId);
                    return;
                }
                try {
                    targetUuid = UUID.fromString(targetUserId);
                } catch (IllegalArgumentException e) {
                    Journeymap.getLogger().warn(
                                    "onGlobalWaypointVisibility: invalid targetUserId '{}' from {}",
                                    targetUserId, sender.method_5477().getString());
                    return;
                }
            }

            // Look up the target player's record and apply the override
            PlayerData playerData = PlayerData.getPlayerData();
            // getPlayer is used instead of getNullable, so the target's entry is expected to be
            // created if it is missing.
            PlayerDTO dto = playerData.getPlayer(targetUuid);
            if (isGroup) {
                if (disabled)
                    dto.addDisabledGlobalGroupId(id);
                else
                    dto.removeDisabledGlobalGroupId(id);
            } else {
                if (disabled)
                    dto.addDisabledGlobalWaypointId(id);
                else
                    dto.removeDisabledGlobalWaypointId(id);
            }
            playerData.method_80();

            // Push updated scope to the target player so their own view updates
            class_3222 targetPlayer = Services.COMMON_SERVICE.getServer().method_3760().method_14602(targetUuid);
            if (targetPlayer != null) {
                // The target is sent their own overridden view even when they currently have
                // GLOBAL as their active scope.
                sendGlobalScopeToPlayer(targetPlayer);
            }

            // For cross-user toggles: also push the target's visibility perspective to the
            // admin so their own map reflects exactly what the target sees.
            if (!targetUuid.equals(sender.method_5667())) {
                sendGlobalScopeToPlayer(sender, targetUuid);
            }

        } catch (Exception e) {
            Journeymap.getLogger().error("Error handling GlobalWaypointVisibility from {}: {}",
                            sender.method_5477().getString(), e.getMessage());
        }
    }

    // ── Waypoint Sharing ──────────────────────────────────────────────────────

    /**
     * Returns the list of players the sender may share a waypoint with, along with
     * whether each target is currently accepting shares from the sender.
     * <p>
     * All players known to the server (in {@link PlayerData}) are included
     * except the sender themself.  A player is marked {@code canShare = false}
     * if {@code acceptShares} is false or if the sender is in their blocked list.
     */
    public void onShareTargetsRequest(class_3222 sender) {
        try {
            List<WaypointShareTargetsResponsePacket.PlayerEntry> entries = new ArrayList<>();
            class_3324 playerList = Services.COMMON_SERVICE.getServer().method_3760();
            String senderUuid = sender.method_5845();

            for (PlayerDTO dto : PlayerData.getPlayerData().getAllPlayers()) {
                // UUIDs are compared as stored strings, so a differently formatted copy of the
                // sender's id would not be excluded.
                if (dto.getUuid().equals(senderUuid))
                    continue;
                String name = dto.getDisplayName();
                // Try to get a more up-to-date name from the live player list
                try {
                    class_3222 online = playerList.method_14602(UUID.fromString(dto.getUuid()));
                    if (online != null)
                        name = online.method_5477().getString();
                } catch (IllegalArgumentException ignored) {
                }

                // This is the same rule that processShareForTargets enforces when a share is
                // delivered.
                boolean canShare = dto.isAcceptShares()
                                && !dto.getBlockedSenders().contains(senderUuid);
                entries.add(new WaypointShareTargetsResponsePacket.PlayerEntry(
                                dto.getUuid(), name, canShare));
            }
            Journeymap.getInstance().getDispatcher().sendWaypointShareTargets(sender, entries);
        } catch (Throwable t) {
            Journeymap.getLogger().error("Error handling WaypointShareTargetsRequest: {}", t.getMessage());
        }
    }

    /**
     * Processes a waypoint share submission by writing each waypoint as a pending
     * entry in the targets' player records and notifying each online target that received one.
     * <p>
     * For each target, the sender must not be in their blocked list and
     * {@code acceptShares} must be true; if either condition fails the
     * target is silently skipped.
     */
    public void onShareSubmit(class_3222 sender, WaypointShareOperation.Submit op) {
        try {
            String senderUuid = sender.method_5845();
            String senderName = sender.method_5477().getString();
            // Resolve the actual target list based on allKnownUsers flag
            List<UUID> targets;
            if (op.allKnownUsers()) {
                targets = PlayerData.getPlayerData().getAllPlayers().stream()
                                .map(dto -> UUID.fromString(dto.getUuid()))
                                .filter(uuid -> !uuid.toString().equals(senderUuid))
                                .toList();
            } else {
                targets = op.targetUuids().stream()
                                .map(UUID::fromString)
                                .toList();
            }

            // Track who received the pending waypoint so we know who to notify
            Set<UUID> reachedAtLeastOnce = new HashSet<>();

            List<class_2487> nbts = op.waypointNbts();
            for (class_2487 waypointNbt : nbts) {
                // Decode waypoint and pre-fire event so listeners can cancel or modify targets
                WaypointImpl decoded = decodeWaypoint(waypointNbt);
                if (decoded == null) continue;

                // Each waypoint gets a fresh mutable copy because listeners of the submit event
                // may add or remove targets for that waypoint only.
                List<UUID> mutableTargets = new ArrayList<>(targets);
                WaypointShareSubmitEvent event = new WaypointShareSubmitEvent(
                        UUID.fromString(senderUuid), senderName, decoded, mutableTargets);
                EventBus.post(event);
                if (event.isCancelled()) continue;

                // The NBT is decoded a second time inside processShareForTargets, so a listener
                // that edits the decoded waypoint does not change what is stored as pending.
                Set<UUID> reached = processShareForTargets(senderUuid, senderName, waypointNbt, mutableTargets);
                reachedAtLeastOnce.addAll(reached);
            }

            // Notify each online target so their client adds the pending waypoints to state.
            // The notification carries the waypoint NBT only when exactly one waypoint was submitted, otherwise null.
            class_2487 singleOrNullNbt = nbts.size() == 1 ? nbts.get(0) : null;
            // Each recipient is notified once even when several waypoints reached them, because
            // reachedAtLeastOnce is a set.
            for (UUID targetUuid : reachedAtLeastOnce) {
                class_3222 targetPlayer = Services.COMMON_SERVICE.getServer()
                        .method_3760().method_14602(targetUuid);
                if (targetPlayer == null) continue;

                PlayerDTO recipientDto = PlayerData.getPlayerData().getNullable(targetUuid);
                String notifName = (recipientDto != null && recipientDto.isChatNotificationsEnabled())
                        ? senderName : "";

                Journeymap.getInstance().getDispatcher().sendWaypointNotification(
                        targetPlayer, notifName, singleOrNullNbt);
                // Re-sending the PENDING scope also records PENDING as the target's active scope,
                // which changes how later global broadcasts are sent to them.
                onScopeRequest(targetPlayer, "PENDING", targetUuid.toString());
            }
        } catch (Throwable t) {
            Journeymap.getLogger().error("Error handling WaypointShareOperation.Submit: {}", t.getMessage());
            Journeymap.getInstance().getDispatcher().sendCrudFailure(sender,
                    WaypointCrudActionType.SAVE_WAYPOINT, "SELF",
                    "Failed to share waypoint: " + t.getMessage());
        }
    }

    /**
     * Adds a single waypoint from {@code senderUuid} to each player in
     * {@code targets} as a new pending entry in their {@link PlayerWaypointData}
     * record, subject to their {@code acceptShares} and {@code blockedSenders} settings.
     * <p>
     * Firing the {@code WaypointShareSubmitEvent} is the caller's responsibility.
     *
     * @param senderUuid  UUID string of the originating player.
     * @param senderName  Display name of the originating player.
     * @param waypointNbt NBT of the waypoint being shared.
     * @param targets     Mutable list of target UUIDs; listeners may have removed entries.
     * @return The set of UUIDs that actually received the pending waypoint (i.e. passed
     *         {@code acceptShares} and blocked-senders checks).
     */
    private Set<UUID> processShareForTargets(
            String senderUuid, String senderName, class_2487 waypointNbt,
            List<UUID> targets) {

        // Decode failures are logged and return an empty set, so nobody is notified for that
        // waypoint.
        WaypointImpl waypoint = decodeWaypoint(waypointNbt);
        // A waypoint without a guid cannot be keyed in the pending map, so it is treated the same
        // as a decode failure.
        if (waypoint == null || waypoint.getGuid() == null) {
            Journeymap.getLogger().warn("processShareForTargets: could not decode waypoint NBT from {}", senderUuid);
            return Set.of();
        }

        PlayerWaypointData waypointData = PlayerWaypointData.getPlayerWaypointData();
        Set<UUID> reached = new HashSet<>();

        for (UUID targetUuid : targets) {
            PlayerDTO recipientDto = PlayerData.getPlayerData().getNullable(targetUuid);

            // Unknown, blocked or share-disabled? Skip.
            if (recipientDto == null
                    || !recipientDto.isAcceptShares()
                    || recipientDto.getBlockedSenders().contains(senderUuid)) {
                continue;
            }

            // Add as pending waypoint in the recipient's record
            PendingWaypointDTO pendingDto = new PendingWaypointDTO(
                    waypoint, senderUuid, senderName, PendingWaypointDTO.Visibility.VISIBLE);
            ServerWaypointPlayerRecord record = waypointData.getRecord(targetUuid.toString());
            // Pending entries are keyed by waypoint guid, so sharing the same waypoint again
            // replaces the earlier offer, including one from a different sender.
            record.putPendingWaypoint(waypoint.getGuid(), pendingDto);
            // The record is saved once per target, so a failure partway through leaves the earlier
            // targets already written.
            waypointData.saveRecord(record);
            reached.add(targetUuid);
        }
        return reached;
    }

    /**
     * Convenience overload that fires the {@code WaypointShareSubmitEvent} and processes
     * share delivery in one step for a single waypoint.
     *
     * @param senderUuid  UUID string of the originating player.
     * @param senderName  Display name of the originating player.
     * @param waypointNbt NBT of the waypoint being shared.
     * @param targets     List of target UUIDs.
     */
    public void onShareSubmit(String senderUuid, String senderName, class_2487 waypointNbt,
                              List<UUID> targets) {
        // Allow listeners to cancel or redirect delivery before we touch any records
        Waypoint decoded = decodeWaypoint(waypointNbt);
        if (decoded == null) return;

        List<UUID> mutableTargets = new ArrayList<>(targets);
        WaypointShareSubmitEvent event = new WaypointShareSubmitEvent(
                UUID.fromString(senderUuid), senderName, decoded, mutableTargets);
        EventBus.post(event);
        if (event.isCancelled()) return;

        Set<UUID> reached = processShareForTargets(
                senderUuid, senderName, waypointNbt, mutableTargets);

        for (UUID targetUuid : reached) {
            class_3222 targetPlayer = Services.COMMON_SERVICE.getServer()
                    .method_3760().method_14602(targetUuid);
            if (targetPlayer == null) continue;

            PlayerDTO recipientDto = PlayerData.getPlayerData().getNullable(targetUuid);
            String notifName = (recipientDto != null && recipientDto.isChatNotificationsEnabled())
                    ? senderName : "";

            Journeymap.getInstance().getDispatcher().sendWaypointNotification(
                    targetPlayer, notifName, waypointNbt);
            onScopeRequest(targetPlayer, "PENDING", targetUuid.toString());
        }
    }

    /**
     * Accept or decline one or more pending waypoints for the sender (the receiving player).
     * Fires a {@link WaypointPendingActionEvent} per entry BEFORE processing so listeners
     * can cancel or inspect the action. On accept, copies each waypoint into the sender's
     * {@link PlayerWaypointData} record, placing it in the group chosen by
     * {@link #resolveRecipientGroup}. On decline, simply discards the entry from the pending map.
     *
     * @param sender        The player responding to the offer.
     * @param waypointGuids GUIDs of the pending waypoints to act on.
     * @param accept        {@code true} to accept, {@code false} to decline.
     */
    public void onPendingAction(class_3222 sender, List<String> waypointGuids, boolean accept) {
        try {
            PlayerWaypointData waypointData = PlayerWaypointData.getPlayerWaypointData();
            ServerWaypointPlayerRecord record = waypointData.getRecord(sender.method_5845());

            for (String guid : waypointGuids) {
                // Unknown guids, such as ones already handled or removed by a block, are skipped
                // quietly.
                PendingWaypointDTO pending = record.getPendingWaypoints().get(guid);
                if (pending == null)
                    continue;

                // Fire cancellable event — listener may block or record the response
                WaypointPendingActionEvent event = new WaypointPendingActionEvent(
                        sender.method_5667(),
                        pending.waypoint(),
                        accept ? WaypointPendingActionEvent.Action.ACCEPT
                                : WaypointPendingActionEvent.Action.DECLINE);
                EventBus.post(event);
                // A cancelled event leaves the entry pending, so the player can act on it again
                // later.
                if (event.isCancelled())
                    continue;

                if (accept) {
                    WaypointImpl wp = pending.waypoint();
                    // The shared group id may name a group the recipient lacks, so it is resolved
                    // against the recipient's known groups first.
                    wp.setGroupId(resolveRecipientGroup(record, wp.getGroupId()));
                    record.putWaypoint(wp);
                }
                // Both accept and decline remove the pending entry
                record.removePendingWaypoint(guid);
            }
            // The record is saved once, after every entry has been handled.
            waypointData.saveRecord(record);
            // Both scopes are resent: SELF to show the accepted waypoints and PENDING to show what
            // is left, which leaves PENDING as the active scope.
            onScopeRequest(sender, "SELF", "");
            onScopeRequest(sender, "PENDING", sender.method_5845());
        } catch (Throwable t) {
            Journeymap.getLogger().error("Error handling WaypointPendingAction: {}", t.getMessage());
        }
    }

    /**
     * Block or unblock a player as a waypoint-share sender from the sender's settings menu.
     * Operates on the requesting player's own PlayerDTO: adds/removes the target UUID.
     * When blocking, also removes any existing pending waypoints from that sender.
     *
     * @param sender       The player blocking/unblocking.
     * @param targetUuid   UUID string of the player to block/unblock.
     * @param block        {@code true} to block, {@code false} to unblock.
     */
    public void onBlockUser(class_3222 sender, String targetUuid, boolean block) {
        try {
            PlayerData playerData = PlayerData.getPlayerData();
            PlayerDTO dto = playerData.getPlayer(sender);

            if (block) {
                dto.addBlockedSender(targetUuid);

                PlayerWaypointData waypointData = PlayerWaypointData.getPlayerWaypointData();
                ServerWaypointPlayerRecord pwRecord = waypointData.getRecord(sender);
                // Blocking also drops offers already received from that sender; unblocking does
                // not restore them.
                new ArrayList<>(pwRecord.getPendingWaypoints().entrySet()).stream()
                        .filter(entry -> targetUuid.equals(entry.getValue().fromPlayerUuid()))
                        .forEach(entry -> pwRecord.removePendingWaypoint(entry.getKey()));
                waypointData.saveRecord(pwRecord);
            } else {
                dto.removeBlockedSender(targetUuid);
            }

            playerData.method_80();

            // Re-query PENDING scope so the UI reflects the change
            onScopeRequest(sender, new WaypointScopeRequestPacket("PENDING", sender.method_5845()));
        } catch (Exception e) {
            Journeymap.getLogger().error("Error handling block user request from {}: {}",
                    sender.method_5477().getString(), e.getMessage());
        }
    }

    /**
     * Returns the player's current share settings and blocked senders list.
     */
    public void onSettingsRequest(class_3222 sender) {
        try {
            PlayerData playerData = PlayerData.getPlayerData();
            PlayerDTO dto = playerData.getPlayer(sender);

            List<WaypointSettingsResponsePacket.BlockedEntry> blocked = new ArrayList<>();
            for (String uuid : dto.getBlockedSenders()) {
                // A stored blocked id that is not a UUID throws and aborts the whole response.
                PlayerDTO blockedDto = playerData.getNullable(UUID.fromString(uuid));
                // Blocked players with no PlayerData entry are shown by their raw UUID.
                String displayName = blockedDto != null ? blockedDto.getDisplayName() : uuid;
                blocked.add(new WaypointSettingsResponsePacket.BlockedEntry(uuid, displayName));
            }

            WaypointSettingsResponsePacket response = new WaypointSettingsResponsePacket(
                    dto.isAcceptShares(),
                    dto.isChatNotificationsEnabled(),
                    blocked);
            Journeymap.getInstance().getDispatcher().sendWaypointSettingsResponse(sender, response);
        } catch (Exception e) {
            Journeymap.getLogger().error("Error handling settings request from {}: {}",
                    sender.method_5477().getString(), e.getMessage());
        }
    }

    /**
     * Updates the player's share settings and returns a fresh settings response.
     */
    public void onSettingsUpdate(class_3222 sender, WaypointSettingsUpdatePacket packet) {
        try {
            PlayerData playerData = PlayerData.getPlayerData();
            PlayerDTO dto = playerData.getPlayer(sender);

            dto.setAcceptShares(packet.isAcceptShares());
            dto.setChatNotificationsEnabled(packet.isChatNotifications());

            // Persist changes immediately
            playerData.method_80();

            List<WaypointSettingsResponsePacket.BlockedEntry> blocked = new ArrayList<>();
            for (String uuid : dto.getBlockedSenders()) {
                PlayerDTO blockedDto = playerData.getNullable(UUID.fromString(uuid));
                String displayName = blockedDto != null ? blockedDto.getDisplayName() : uuid;
                blocked.add(new WaypointSettingsResponsePacket.BlockedEntry(uuid, displayName));
            }

            WaypointSettingsResponsePacket response = new WaypointSettingsResponsePacket(
                    dto.isAcceptShares(),
                    dto.isChatNotificationsEnabled(),
                    blocked);
            Journeymap.getInstance().getDispatcher().sendWaypointSettingsResponse(sender, response);
        } catch (Exception e) {
            Journeymap.getLogger().error("Error handling settings update from {}: {}",
                    sender.method_5477().getString(), e.getMessage());
        }
    }

    // ── CODEC HELPERS ─────────────────────────────────────────────────────────

    private WaypointImpl decodeWaypoint(class_2487 tag) {
        if (tag == null)
            return null;
        DataResult<WaypointImpl> result = WaypointCodecs.V1_WAYPOINT_CODEC.parse(class_2509.field_11560, tag);
        // Any parse error gives null, and callers treat that as a rejected or skipped item.
        return result.result().orElse(null);
    }

    private WaypointGroupImpl decodeGroup(class_2487 tag) {
        if (tag == null)
            return null;
        DataResult<WaypointGroupImpl> result = WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC
                        .parse(class_2509.field_11560, tag);
        return result.result().orElse(null);
    }

    /**
     * Encode a collection of waypoints to NBT tags,
     * logging errors for any that fail encoding.
     */
    private List<class_2487> encodeWaypoints(Iterable<WaypointImpl> waypoints) {
        List<class_2487> result = new ArrayList<>();
        for (WaypointImpl wp : waypoints) {
            DataResult<class_2520> r = WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(class_2509.field_11560, wp);
            // Waypoints that fail to encode are logged and left out, so the list can be shorter
            // than its input.
            r.result().ifPresent(tag -> result.add((class_2487) tag));
            r.error().ifPresent(e -> Journeymap.getLogger()
                            .warn("ServerWaypointHandler: could not encode waypoint {}: {}", wp.getGuid(), e.message()));
        }
        return result;
    }

    /**
     * Encode a collection of groups to NBT tags,
     * logging errors for any that fail encoding.
     */
    private List<class_2487> encodeGroups(Iterable<WaypointGroupImpl> groups) {
        List<class_2487> result = new ArrayList<>();
        for (WaypointGroupImpl group : groups) {
            DataResult<class_2520> r = WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC
                            .encodeStart(class_2509.field_11560, group);
            r.result().ifPresent(tag -> result.add((class_2487) tag));
            r.error().ifPresent(e -> Journeymap.getLogger().warn(
                            "ServerWaypointHandler: could not encode group {}: {}", group.getGuid(), e.message()));
        }
        return result;
    }

    /**
     * Determine the group an accepted shared waypoint is placed in on the recipient's side.
     * The recipient's own groups plus the default, death and temp groups are known;
     * resolution against them is delegated to {@link WaypointFixer#resolveOwner}, with
     * {@code journeymap_default} as the fallback.
     */
    static String resolveRecipientGroup(ServerWaypointPlayerRecord record, String groupId) {
        Set<String> known = new HashSet<>(record.getGroups().keySet());
        // The built-in group ids are always known, even when the recipient's record does not store
        // them.
        known.add("journeymap_default");
        known.add("journeymap_death");
        known.add("journeymap_temp");

        return WaypointFixer.resolveOwner(groupId, known, "journeymap_default");
    }
}
