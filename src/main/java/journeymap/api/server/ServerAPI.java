/*
 * Serves server-side waypoint and group storage through one enum singleton: reads copy values out
 * of a player's record or the global store, and writes post an event that can cancel them before
 * anything is stored. Personal writes first check the player's globalWaypointsOnly permission,
 * then change the record, save it and push a SELF scope snapshot to the player if they are online.
 * Global writes only change the global store, with no save or push call here. Sharing encodes a
 * waypoint with the V1 codec and hands the tag to the server waypoint handler. Overlay calls go to
 * ServerOverlayAPI.
 */
package journeymap.api.server;

import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import journeymap.api.services.EventBus;
import journeymap.api.services.Services;
import journeymap.api.v2.common.event.common.WaypointEvent;
import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.api.v2.server.IServerAPI;
import journeymap.api.v2.server.event.GlobalWaypointEvent;
import journeymap.api.v2.server.event.GlobalWaypointGroupEvent;
import journeymap.api.v2.server.overlay.IServerOverlayAPI;
import journeymap.common.Journeymap;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.nbt.PlayerData;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.nbt.model.ServerWaypointPlayerRecord;
import journeymap.common.network.packets.WaypointScopeRequestPacket;
import journeymap.common.util.PermissionsManager;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_3222;

/**
 * Server-side API implementation. Delegates to {@link PlayerWaypointData}/{@link GlobalWaypointData}
 * for storage and {@link journeymap.common.network.handler.ServerWaypointHandler} for share flows.
 */
public enum ServerAPI implements IServerAPI {

    /**
     * The single enum constant is the only instance callers can reach, so all reads and writes
     * below go through this one object.
     */
    INSTANCE;

    // --- Per-player point-in-time reads ---

    public List<Waypoint> getWaypoints(class_3222 player) {
        // Forwards to the UUID overload using the player's UUID, so both overloads read the same
        // record.
        return getWaypoints(player.method_5667());
    }

    public List<Waypoint> getWaypoints(UUID playerUUID) {
        // Records are looked up by the UUID's string form; the returned list is new, so adding to
        // or removing from it leaves the record's map unchanged, though the waypoint objects in it
        // are shared.
        ServerWaypointPlayerRecord record = PlayerWaypointData.getPlayerWaypointData().getRecord(playerUUID.toString());
        return new ArrayList<>(record.getWaypoints().values());
    }

    public List<Waypoint> getWaypoints() {
        List<Waypoint> result = new ArrayList<>();
        // Only players connected right now are included, so offline players' personal waypoints
        // are missing from the result; global waypoints are appended afterwards, so an empty
        // player list still returns every global one.
        for (class_3222 player : Services.COMMON_SERVICE.getServer().method_3760().method_14571()) {
            result.addAll(getWaypoints(player.method_5667()));
        }
        result.addAll(getGlobalWaypoints());
        return result;
    }

    public Waypoint getWaypoint(UUID playerUUID, String guid) {
        ServerWaypointPlayerRecord record = PlayerWaypointData.getPlayerWaypointData().getRecord(playerUUID.toString());
        // Returns null when the player has no waypoint with this guid.
        return record.getWaypoints().get(guid);
    }

    public List<WaypointGroup> getAllGroups(UUID playerUUID) {
        ServerWaypointPlayerRecord record = PlayerWaypointData.getPlayerWaypointData().getRecord(playerUUID.toString());
        return new ArrayList<>(record.getGroups().values());
    }

    public WaypointGroup getGroup(UUID playerUUID, String guid) {
        ServerWaypointPlayerRecord record = PlayerWaypointData.getPlayerWaypointData().getRecord(playerUUID.toString());
        return record.getGroups().get(guid);
    }

    // --- Per-player writes (save-then-sync to player) ---

    public void addPlayerWaypoint(UUID playerUUID, Waypoint waypoint) {
        // Respect player's globalWaypointsOnly setting — block personal waypoint mutations.
        try {
            // This check runs before the record is read. If it throws, the exception is swallowed
            // and the add goes ahead as if the player were not restricted.
            if (PermissionsManager.getInstance().isGlobalWaypointsOnly(playerUUID)) {
                Journeymap.getLogger().debug(
                        "ServerAPI.addPlayerWaypoint: ignored for {} — globalWaypointsOnly active", playerUUID);
                return;
            }
        } catch (Exception ignored) { /* non-fatal */ }

        PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
        ServerWaypointPlayerRecord record = data.getRecord(playerUUID.toString());
        // A guid already in the record makes this an UPDATE that replaces the stored waypoint;
        // otherwise it is a CREATE.
        boolean isNew = !record.getWaypoints().containsKey(waypoint.getGuid());
        WaypointEvent event = new WaypointEvent(
                waypoint,
                isNew ? WaypointEvent.Context.CREATE : WaypointEvent.Context.UPDATE,
                null, CommonEvent.Side.Server);
        // Exceptions thrown while posting are swallowed so a failing listener does not block the
        // write.
        try {
            EventBus.post(event);
        } catch (Exception e) {
            // Event posting failures are ignored.
        }
        // A cancelled event returns before the record is touched, so nothing is saved or pushed.
        if (event.isCancelled()) return;

        // The cast means any Waypoint that is not a WaypointImpl throws here, after the event has
        // already been posted.
        record.putWaypoint((WaypointImpl) waypoint);
        // Saving before the push makes the snapshot sent to the player include this change.
        data.saveRecord(record);
        pushScopeToPlayer(playerUUID);
    }

    public void deletePlayerWaypoint(UUID playerUUID, String guid) {
        // Respect player's globalWaypointsOnly setting — block personal waypoint mutations.
        try {
            if (PermissionsManager.getInstance().isGlobalWaypointsOnly(playerUUID)) {
                Journeymap.getLogger().debug(
                        "ServerAPI.deletePlayerWaypoint: ignored for {} — globalWaypointsOnly active", playerUUID);
                return;
            }
        } catch (Exception ignored) { /* non-fatal */ }

        PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
        ServerWaypointPlayerRecord record = data.getRecord(playerUUID.toString());
        WaypointImpl wp = record.getWaypoints().get(guid);
        // The DELETED event is posted only for an existing waypoint, and it cannot stop the
        // delete: removal, save and push run even when the guid was absent.
        if (wp != null) {
            try {
                EventBus.post(new WaypointEvent(wp, WaypointEvent.Context.DELETED, null, CommonEvent.Side.Server));
            } catch (Exception e) {
                // ignore
            }
        }
        record.removeWaypoint(guid);
        data.saveRecord(record);
        pushScopeToPlayer(playerUUID);
    }

    public void addPlayerGroup(UUID playerUUID, WaypointGroup group) {
        // Respect player's globalWaypointsOnly setting — block personal group mutations.
        try {
            if (PermissionsManager.getInstance().isGlobalWaypointsOnly(playerUUID)) {
                Journeymap.getLogger().debug(
                        "ServerAPI.addPlayerGroup: ignored for {} — globalWaypointsOnly active", playerUUID);
                return;
            }
        } catch (Exception ignored) { /* non-fatal */ }

        PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
        ServerWaypointPlayerRecord record = data.getRecord(playerUUID.toString());
        boolean isNew = !record.getGroups().containsKey(group.getGuid());
        WaypointGroupEvent event = new WaypointGroupEvent(group, isNew ? WaypointGroupEvent.Context.CREATE : WaypointGroupEvent.Context.UPDATE);
        // Unlike addPlayerWaypoint, this post is not wrapped in a try, so a listener exception
        // propagates and the group is not stored.
        EventBus.post(event);
        if (event.isCancelled()) return;

        record.putGroup((WaypointGroupImpl) group);
        data.saveRecord(record);
        pushScopeToPlayer(playerUUID);
    }

    public void deletePlayerGroup(UUID playerUUID, String guid, boolean deleteWaypoints) {
        // Respect player's globalWaypointsOnly setting — block personal group mutations.
        try {
            if (PermissionsManager.getInstance().isGlobalWaypointsOnly(playerUUID)) {
                Journeymap.getLogger().debug(
                        "ServerAPI.deletePlayerGroup: ignored for {} — globalWaypointsOnly active", playerUUID);
                return;
            }
        } catch (Exception ignored) { /* non-fatal */ }

        PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
        ServerWaypointPlayerRecord record = data.getRecord(playerUUID.toString());
        WaypointGroupImpl group = record.getGroups().get(guid);
        if (group != null) {
            // The deleteWaypoints flag is passed along in the event, so listeners can tell whether
            // the group's waypoints go with it.
            EventBus.post(new WaypointGroupEvent(group, WaypointGroupEvent.Context.DELETED, deleteWaypoints));
        }
        record.removeGroup(guid);
        // Waypoints are matched by a group id equal to the removed guid; when the flag is false
        // they stay in the record with a group id that no longer has a group.
        if (deleteWaypoints) {
            // Delete all waypoints that belong to this group.
            // Snapshot the entry set so the map is not mutated while it is being iterated.
            new ArrayList<>(record.getWaypoints().entrySet())
                    .stream()
                    .filter(e -> guid.equals(e.getValue().getGroupId()))
                    .forEach(e -> record.removeWaypoint(e.getKey()));
        }
        // One save covers both the group removal and any waypoint removals, and then one push
        // sends the result.
        data.saveRecord(record);
        pushScopeToPlayer(playerUUID);
    }

    // --- Global aggregates ---

    public List<Waypoint> getGlobalWaypoints() {
        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        return new ArrayList<>(global.getWaypoints().values());
    }

    public Waypoint getGlobalWaypoint(String guid) {
        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        return global.getWaypoints().get(guid);
    }

    public List<WaypointGroup> getAllGlobalGroups() {
        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        return new ArrayList<>(global.getGroups().values());
    }

    public WaypointGroup getGlobalGroup(String guid) {
        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        return global.getGroups().get(guid);
    }

    /**
     * Global writes skip the globalWaypointsOnly check and push no scope snapshot to any player.
     */
    public void addGlobalWaypoint(Waypoint waypoint) {
        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        boolean isNew = !global.getWaypoints().containsKey(waypoint.getGuid());
        GlobalWaypointEvent event = new GlobalWaypointEvent(waypoint, isNew ? GlobalWaypointEvent.Context.CREATE : GlobalWaypointEvent.Context.UPDATE);
        EventBus.post(event);
        // Cancelling the CREATE or UPDATE event leaves the global store unchanged.
        if (event.isCancelled()) return;
        global.putWaypoint((WaypointImpl) waypoint);
    }

    public void deleteGlobalWaypoint(String guid) {
        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        WaypointImpl wp = global.getWaypoints().get(guid);
        if (wp != null) {
            // As with personal deletes, the event only announces the removal; it has no cancel
            // check.
            EventBus.post(new GlobalWaypointEvent(wp, GlobalWaypointEvent.Context.DELETED));
        }
        // Removal runs even when the guid was not in the store.
        global.removeWaypoint(guid);
    }

    public void addGlobalGroup(WaypointGroup group) {
        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        boolean isNew = !global.getGroups().containsKey(group.getGuid());
        GlobalWaypointGroupEvent event = new GlobalWaypointGroupEvent(group, isNew ? GlobalWaypointGroupEvent.Context.CREATE : GlobalWaypointGroupEvent.Context.UPDATE);
        EventBus.post(event);
        if (event.isCancelled()) return;
        global.putGroup((WaypointGroupImpl) group);
    }

    public void deleteGlobalGroup(String guid, boolean deleteWaypoints) {
        GlobalWaypointData global = GlobalWaypointData.getGlobalWaypointData();
        WaypointGroupImpl group = global.getGroups().get(guid);
        if (group != null) {
            EventBus.post(new GlobalWaypointGroupEvent(group, GlobalWaypointGroupEvent.Context.DELETED));
        }
        global.removeGroup(guid);
        // Same group-id match as the personal variant, but against every global waypoint.
        if (deleteWaypoints) {
            // Delete all global waypoints that belong to this group.
            // Snapshot the entry set so the map is not mutated while it is being iterated.
            new ArrayList<>(global.getWaypoints().entrySet())
                    .stream()
                    .filter(e -> guid.equals(e.getValue().getGroupId()))
                    .forEach(e -> global.removeWaypoint(e.getKey()));
        }
    }

    // --- In-JM programmatic share ---

    public void shareWaypoint(Waypoint waypoint,
                              UUID fromUUID,
                              String fromName,
                              List<UUID> targetIds,
                              boolean allKnownUsers) {
        // Resolve target list
        final String fromUuidStr = fromUUID.toString();
        List<UUID> targets;
        if (allKnownUsers) {
            // With allKnownUsers the targetIds argument is ignored, and the targets are every
            // player PlayerData knows except the sender, compared by the UUID's string form.
            targets = PlayerData.getPlayerData().getAllPlayers()
                    .stream()
                    .map(dto -> UUID.fromString(dto.getUuid()))
                    .filter(uuid -> !uuid.toString().equals(fromUuidStr))
                    .collect(Collectors.toList());
        } else {
            // The caller's list is used as given, so it may include the sender.
            targets = targetIds;
        }

        // Encode waypoint to CompoundTag via the shared codec
        DataResult<class_2520> result =
                WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(
                        class_2509.field_11560,
                        (WaypointImpl) waypoint);

        // On success the encoded tag is cast to class_2487 and sent to the share handler with the
        // sender's id, name and targets; this cast needs the codec to produce that tag type.
        result.result().ifPresent(tag -> {
            Journeymap.getInstance().getServerWaypointHandler()
                    .onShareSubmit(fromUuidStr, fromName, (class_2487) tag, targets);
        });

        // If encoding failed, nothing is shared and the error is logged.
        result.error().ifPresent(err ->
                Journeymap.getLogger().warn(
                        "ServerAPI.shareWaypoint: could not encode waypoint {}: {}",
                        waypoint.getGuid(), err.message()));
    }

    /**
     * Every caller gets the same overlay singleton, which is what LoadedChunkOverlayPlugin stores
     * when it is initialized.
     */
    @Override
    public IServerOverlayAPI getOverlayApi() {
        return ServerOverlayAPI.INSTANCE;
    }

    // --- Internal helpers ---

    /**
     * Sends a fresh scope snapshot to a single player (SELF scope). Called after any server-side
     * waypoint mutation so connected clients see the change.
     * Delegates to {@link journeymap.common.network.handler.ServerWaypointHandler#onScopeRequest}.
     */
    private void pushScopeToPlayer(UUID playerUUID) {
        try {
            // method_14602 finds the player by UUID and returns null when they are not connected,
            // so nothing is sent to offline players.
            class_3222 player = Services.COMMON_SERVICE.getServer()
                    .method_3760().method_14602(playerUUID);
            if (player != null) {
                // The request is built the same way as one for the player's own SELF scope, with
                // an empty second argument, so the handler sends back that player's full personal
                // set.
                Journeymap.getInstance().getServerWaypointHandler()
                        .onScopeRequest(player, new WaypointScopeRequestPacket("SELF", ""));
            }
        } catch (Exception e) {
            // Non-fatal.
        }
    }
}
