/*
 * Applies each server-to-client packet on the client. Overlays are merged into a map keyed by mod
 * id, then overlay id. Scope responses and pushes become WaypointScopeSnapshot objects, which go
 * to both the WaypointStore and the snapshot cache, and CRUD replies for the SELF scope patch the
 * cached snapshot. Scope lists, share targets and settings are stored for later reads. Pushes and
 * CRUD replies build on the cached snapshot, so a full scope response for that scope must come
 * first. Permission packets decide when waypoints are reloaded.
 */
package journeymap.common.network.handler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.api.v2.server.overlay.ServerPolygon;
import journeymap.client.InternalStateHandler;
import journeymap.client.JourneymapClient;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.PendingBadgeState;
import journeymap.client.waypoint.WaypointAvailableScopesCache;
import journeymap.client.waypoint.WaypointScopeSnapshotCache;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.client.waypoint.WaypointShareTargetsCache;
import journeymap.common.Journeymap;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.network.packets.OverlayRemovePacket;
import journeymap.common.network.packets.OverlayShowPacket;
import journeymap.common.network.packets.ServerPermissionsPacket;
import journeymap.common.network.packets.WaypointAvailableScopesPacket;
import journeymap.common.network.packets.WaypointCrudResponsePacket;
import journeymap.common.network.packets.WaypointNotificationPacket;
import journeymap.common.network.packets.WaypointPushPacket;
import journeymap.common.network.packets.WaypointScopeResponsePacket;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;
import journeymap.common.network.packets.crud.WaypointCrudActionType;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeDescriptor;
import journeymap.common.waypoint.WaypointScopeSnapshot;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_2487;
import net.minecraft.class_2509;

/**
 * Client handling of the server's packets: keeps what arrived (overlays per mod and overlay id,
 * the last sharing settings) and hands the scopes and permissions on.
 */
public class ClientPacketHandler {
    /**
     * It is static and volatile so that a reply stored by one thread is visible to readers on
     * another. It is null until the first settings response arrives and again after
     * clearLastSettingsResponse.
     */
    private static volatile WaypointSettingsResponsePacket lastSettingsResponse;

    /**
     * The outer key is the mod id and the inner key the overlay id. Both levels are concurrent
     * maps, so readers going through getOverlays may run while packets update them.
     */
    private final Map<String, Map<String, ServerPolygon>> overlays = new ConcurrentHashMap<>();

    public static WaypointSettingsResponsePacket getLastSettingsResponse() {
        return lastSettingsResponse;
    }

    public static void setLastSettingsResponse(WaypointSettingsResponsePacket response) {
        lastSettingsResponse = response;
    }

    public static void clearLastSettingsResponse() {
        lastSettingsResponse = null;
    }

    public Map<String, Map<String, ServerPolygon>> getOverlays() {
        return overlays;
    }

    public void onOverlayShow(OverlayShowPacket packet) {
        // Polygons are merged into the mod's map: an overlay id already present is replaced and
        // the others stay. A packet with no polygons only creates the empty inner map.
        Map<String, ServerPolygon> byId = overlays.computeIfAbsent(packet.getModId(), id -> new ConcurrentHashMap<>());
        packet.getPolygons().forEach(p -> byId.put(p.overlayId(), p));
        Journeymap.getLogger().debug("Overlays from {}: {}", packet.getModId(), packet.getPolygons().stream()
                .map(p -> p.overlayId() + "=" + p.polygons().size()).toList());
    }

    public void onOverlayRemove(OverlayRemovePacket packet) {
        // An empty overlay id, as sent by NetworkDispatcher.sendOverlayClear, drops the mod's
        // whole inner map. A mod with no entry is ignored.
        if (packet.getOverlayId().isEmpty()) {
            overlays.remove(packet.getModId());
        } else if (overlays.containsKey(packet.getModId())) {
            overlays.get(packet.getModId()).remove(packet.getOverlayId());
        }
    }

    public void onWaypointAvailableScopes(WaypointAvailableScopesPacket packet) {
        Journeymap.getLogger().info("Available waypoint scopes: {}", packet.getEntries());
        // The cached list is replaced as a whole. An entry whose type names no WaypointScope.Type
        // constant, or whose user id is not a UUID, makes scope throw.
        WaypointAvailableScopesCache.set(packet.getEntries().stream()
                .map(e -> new WaypointScopeDescriptor(scope(e.scopeType(), e.scopeUserId()), e.displayName())).toList());
    }

    public void onServerPermissions(ServerPermissionsPacket packet) {
        InternalStateHandler state = JourneymapClient.getInstance().getStateHandler();
        // These three readings are taken before any setter below runs, because the setters
        // overwrite the state they compare against. Example: an admin on a server-managed
        // connection who receives managed=true and admin=false gets first=false, no change of
        // management, and lostAdmin=true.
        boolean first = !state.hasServerPermissions();
        boolean wasServerManaged = state.isServerManagedWaypointConnection();
        boolean lostAdmin = state.isServerAdmin() && !packet.isServerAdmin();
        // The singleplayer host keeps its own waypoints: for it this is no server connection.
        state.setJourneyMapServerConnection(packet.isServerManagedWaypoints());
        state.setWaypointPermissions(packet.isServerManagedWaypoints(), packet.isWaypointsAllowed(), packet.isGlobalWaypointsOnly());
        state.setServerAdmin(packet.isServerAdmin());
        // The first answer of a connection, or a change of who keeps the waypoints, loads them anew
        // from where they are now kept (the server is asked for the SELF scope).
        if (first || wasServerManaged != state.isServerManagedWaypointConnection()) {
            // This branch is checked first, so a packet that both changes who keeps the waypoints
            // and removes admin takes only this reset.
            WaypointHandler.getInstance().reset();
        } else if (lostAdmin) {
            // Without admin only the player's own scope is theirs: it is shown and asked for again.
            WaypointStore.getInstance().setActiveScope(WaypointScope.self());
            WaypointHandler.getInstance().getBackend().loadScope(WaypointScope.self());
        }
        Journeymap.getLogger().info("Server waypoints: managed={}, allowed={}, globalOnly={}, admin={}", packet.isServerManagedWaypoints(),
                packet.isWaypointsAllowed(), packet.isGlobalWaypointsOnly(), packet.isServerAdmin());
    }

    public void onWaypointSettingsResponse(WaypointSettingsResponsePacket packet) {
        setLastSettingsResponse(packet);
    }

    public void onWaypointScopeResponse(WaypointScopeResponsePacket packet) {
        Journeymap.getLogger().info("Scope {} '{}': {} groups, {} waypoints", packet.getScopeType(),
                packet.getScopeUserId(), packet.getGroups().size(), packet.getWaypoints().size());
        // Groups and waypoints are keyed by guid in packet order. A tag the codec cannot parse is
        // dropped without a message, and a later tag with the same guid replaces an earlier one.
        Map<String, WaypointGroupImpl> groups = new LinkedHashMap<>();
        for (class_2487 tag : packet.getGroups()) {
            WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.parse(class_2509.field_11560, tag).result().ifPresent(g -> groups.put(g.getGuid(), g));
        }
        Map<String, WaypointImpl> waypoints = new LinkedHashMap<>();
        putWaypoints(waypoints, packet.getWaypoints());
        onSnapshot(new WaypointScopeSnapshot(scope(packet.getScopeType(), packet.getScopeUserId()), groups, waypoints));
    }

    private static void putWaypoints(Map<String, WaypointImpl> into, List<class_2487> tags) {
        for (class_2487 tag : tags) {
            ClientWaypointImpl.CODEC.parse(class_2509.field_11560, tag).result().ifPresent(wp -> {
                // pendingFrom is read from the raw tag after decoding and set only when the tag
                // has that key.
                if (tag.method_10580("pendingFrom") != null) {
                    wp.setPendingFrom(tag.method_10558("pendingFrom"));
                }
                into.put(wp.getGuid(), wp);
            });
        }
    }

    private static void onSnapshot(WaypointScopeSnapshot snapshot) {
        // The store and the cache receive the same snapshot object. Later pushes and CRUD replies
        // read the cache, so they build on whatever was last put here.
        WaypointStore.getInstance().onSnapshot(snapshot);
        WaypointScopeSnapshotCache.put(snapshot);
    }

    /** The scope a packet names; an empty user id means none. */
    private static WaypointScope scope(String type, String userId) {
        // Example: ("SELF", "") gives a scope with a null user id. A type name that does not match
        // a constant exactly, or a malformed UUID, throws IllegalArgumentException.
        return new WaypointScope(WaypointScope.Type.valueOf(type), userId == null || userId.isEmpty() ? null : UUID.fromString(userId));
    }

    public void onWaypointPush(WaypointPushPacket packet) {
        Journeymap.getLogger().info("Scope {} changed: {} saved, {} deleted", packet.getScopeType(),
                packet.getWaypoints().size(), packet.getDeletedGuids().size());
        // This expects a snapshot for this scope to be cached already by an earlier scope
        // response. Its groups are carried over unchanged.
        WaypointScopeSnapshot old = WaypointScopeSnapshotCache.get(scope(packet.getScopeType(), packet.getScopeUserId()));
        Map<String, WaypointImpl> waypoints = new LinkedHashMap<>(old.waypoints());
        putWaypoints(waypoints, packet.getWaypoints());
        // Deletes run after saves, so a guid that appears in both lists ends up removed.
        packet.getDeletedGuids().forEach(waypoints::remove);
        onSnapshot(new WaypointScopeSnapshot(old.scope(), old.groups(), waypoints));
    }

    public void onWaypointCrudResponse(WaypointCrudResponsePacket packet) {
        Journeymap.getLogger().info("{} in {}: {} {}", packet.getActionType(), packet.getScopeType(),
                packet.isSuccess() ? "done" : "failed", packet.getMessage());
        // A group saved or deleted in the player's own scope comes back as this reply only: it is
        // applied to the scope as the client holds it, so that later pushes build on it.
        if (!packet.isSuccess() || !"SELF".equals(packet.getScopeType())) {
            // Failures, and replies for any scope other than SELF, leave the caches untouched;
            // only the log line records them.
            return;
        }
        // Both maps are copied, so the cached snapshot is replaced rather than edited in place.
        WaypointScopeSnapshot old = WaypointScopeSnapshotCache.get(WaypointScope.self());
        Map<String, WaypointGroupImpl> groups = new LinkedHashMap<>(old.groups());
        Map<String, WaypointImpl> waypoints = new LinkedHashMap<>(old.waypoints());
        if (packet.getActionType() == WaypointCrudActionType.SAVE_GROUP) {
            WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.parse(class_2509.field_11560, packet.getNbt()).result().ifPresent(g -> groups.put(g.getGuid(), g));
        } else if (packet.getActionType() == WaypointCrudActionType.DELETE_GROUP) {
            // For a group delete, the message slot holds the group's guid, as sent by
            // NetworkDispatcher.sendCrudIdSuccess.
            groups.remove(packet.getMessage());
            // The waypoints deleted with the group have already left the client's store.
            waypoints.keySet().removeIf(guid -> WaypointStore.getInstance().get(guid) == null);
        } else {
            // Any other action type returns without building a new snapshot.
            return;
        }
        onSnapshot(new WaypointScopeSnapshot(old.scope(), groups, waypoints));
    }

    public void onWaypointShareTargetsResponse(WaypointShareTargetsResponsePacket packet) {
        Journeymap.getLogger().info("Share targets: {}", packet.getPlayers());
        WaypointShareTargetsCache.set(packet.getPlayers());
    }

    public void onWaypointNotification(WaypointNotificationPacket packet) {
        Journeymap.getLogger().info("Waypoints shared with you by '{}'", packet.getSenderName());
        // Only the badge flag is set; the waypoint NBT in the packet is not read here.
        PendingBadgeState.markPending();
    }
}
