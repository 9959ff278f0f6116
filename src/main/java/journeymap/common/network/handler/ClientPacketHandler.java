package journeymap.common.network.handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.api.v2.server.overlay.ServerPolygon;
import journeymap.common.Journeymap;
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

/**
 * Client handling of the server's packets: keeps what arrived (overlays per mod and overlay id,
 * available scopes, connection permissions, the last sharing settings).
 */
public class ClientPacketHandler {
    private static volatile WaypointSettingsResponsePacket lastSettingsResponse;

    private final Map<String, Map<String, ServerPolygon>> overlays = new ConcurrentHashMap<>();
    private volatile List<WaypointAvailableScopesPacket.ScopeEntry> availableScopes = List.of();
    private volatile ServerPermissionsPacket permissions;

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

    public List<WaypointAvailableScopesPacket.ScopeEntry> getAvailableScopes() {
        return availableScopes;
    }

    public ServerPermissionsPacket getPermissions() {
        return permissions;
    }

    public void onOverlayShow(OverlayShowPacket packet) {
        Map<String, ServerPolygon> byId = overlays.computeIfAbsent(packet.getModId(), id -> new ConcurrentHashMap<>());
        packet.getPolygons().forEach(p -> byId.put(p.overlayId(), p));
        Journeymap.getLogger().debug("Overlays from {}: {}", packet.getModId(), packet.getPolygons().stream()
                .map(p -> p.overlayId() + "=" + p.polygons().size()).toList());
    }

    public void onOverlayRemove(OverlayRemovePacket packet) {
        if (packet.getOverlayId().isEmpty()) {
            overlays.remove(packet.getModId());
        } else if (overlays.containsKey(packet.getModId())) {
            overlays.get(packet.getModId()).remove(packet.getOverlayId());
        }
    }

    public void onWaypointAvailableScopes(WaypointAvailableScopesPacket packet) {
        availableScopes = List.copyOf(packet.getEntries());
        Journeymap.getLogger().info("Available waypoint scopes: {}", availableScopes);
    }

    public void onServerPermissions(ServerPermissionsPacket packet) {
        permissions = packet;
        Journeymap.getLogger().info("Server waypoints: managed={}, allowed={}, globalOnly={}, admin={}", packet.isServerManagedWaypoints(),
                packet.isWaypointsAllowed(), packet.isGlobalWaypointsOnly(), packet.isServerAdmin());
    }

    public void onWaypointSettingsResponse(WaypointSettingsResponsePacket packet) {
        setLastSettingsResponse(packet);
    }

    public void onWaypointScopeResponse(WaypointScopeResponsePacket packet) {
        Journeymap.getLogger().info("Scope {} '{}': {} groups, {} waypoints", packet.getScopeType(),
                packet.getScopeUserId(), packet.getGroups().size(), packet.getWaypoints().size());
    }

    public void onWaypointPush(WaypointPushPacket packet) {
        Journeymap.getLogger().info("Scope {} changed: {} saved, {} deleted", packet.getScopeType(),
                packet.getWaypoints().size(), packet.getDeletedGuids().size());
    }

    public void onWaypointCrudResponse(WaypointCrudResponsePacket packet) {
        Journeymap.getLogger().info("{} in {}: {} {}", packet.getActionType(), packet.getScopeType(),
                packet.isSuccess() ? "done" : "failed", packet.getMessage());
    }

    public void onWaypointShareTargetsResponse(WaypointShareTargetsResponsePacket packet) {
        Journeymap.getLogger().info("Share targets: {}", packet.getPlayers());
    }

    public void onWaypointNotification(WaypointNotificationPacket packet) {
        Journeymap.getLogger().info("Waypoints shared with you by '{}'", packet.getSenderName());
    }
}
