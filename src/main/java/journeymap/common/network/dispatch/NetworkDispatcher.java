/*
 * Builds server-to-client packets and sends each one to the single player given, through the
 * common network dispatcher's sendToClient. Several methods share one packet type and differ only
 * in the fields they fill. A clear is a removal with an empty overlay id. A push and a delete are
 * the same push packet with the other list left empty. The three CRUD replies fill the message and
 * NBT slots differently, and ClientPacketHandler reads those slots back.
 */
package journeymap.common.network.dispatch;

import commonnetwork.api.Dispatcher;

import java.util.List;

import journeymap.api.v2.server.overlay.ServerPolygon;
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

import net.minecraft.class_2487;
import net.minecraft.class_3222;

/**
 * Server-side sender: wraps each call in its packet and sends it to that one player.
 */
public class NetworkDispatcher {

    /** Sends a packet to one player's client. */
    private void send(class_3222 player, Object packet) {
        Dispatcher.sendToClient(packet, player);
    }

    public void sendOverlayShow(class_3222 player, String modId, List<ServerPolygon> polygons) {
        send(player, new OverlayShowPacket(modId, polygons));
    }

    public void sendOverlayRemove(class_3222 player, String modId, String overlayId) {
        send(player, new OverlayRemovePacket(modId, overlayId));
    }

    public void sendOverlayClear(class_3222 player, String modId) {
        // ClientPacketHandler.onOverlayRemove treats the empty overlay id as removing every
        // overlay of modId.
        send(player, new OverlayRemovePacket(modId, ""));
    }

    public void sendPermissions(class_3222 player, ServerPermissionsPacket packet) {
        send(player, packet);
    }

    public void sendAvailableScopes(class_3222 player, List<WaypointAvailableScopesPacket.ScopeEntry> scopes) {
        send(player, new WaypointAvailableScopesPacket(scopes));
    }

    public void sendWaypointScopeResponse(class_3222 player, String scopeType, String scopeUserId, List<class_2487> groups, List<class_2487> waypoints) {
        send(player, new WaypointScopeResponsePacket(scopeType, scopeUserId, groups, waypoints));
    }

    public void sendWaypointPush(class_3222 player, String scopeType, String scopeUserId, List<class_2487> waypoints) {
        // The client applies the saved waypoints first and the deleted guids after, on top of the
        // snapshot it has cached for this scope type and user id.
        send(player, new WaypointPushPacket(scopeType, scopeUserId, waypoints, List.of()));
    }

    public void sendWaypointDelete(class_3222 player, String scopeType, String scopeUserId, List<String> guids) {
        // This is a delete only: the waypoint list is empty, and the guids name the waypoints the
        // client drops from its cached scope.
        send(player, new WaypointPushPacket(scopeType, scopeUserId, List.of(), guids));
    }

    public void sendCrudFailure(class_3222 player, WaypointCrudActionType type, String scopeType, String message) {
        // A failure carries the reason in the message slot and no NBT.
        send(player, new WaypointCrudResponsePacket(type, scopeType, false, message, null));
    }

    public void sendCrudSaveSuccess(class_3222 player, WaypointCrudActionType type, String scopeType, class_2487 nbt) {
        // A successful save carries the saved NBT and an empty message. For SAVE_GROUP in the SELF
        // scope, the client parses this NBT into its cached group map.
        send(player, new WaypointCrudResponsePacket(type, scopeType, true, "", nbt));
    }

    public void sendCrudIdSuccess(class_3222 player, WaypointCrudActionType type, String scopeType, String guid) {
        // Here the guid travels in the message slot. For DELETE_GROUP in the SELF scope, the
        // client removes the group with that guid.
        send(player, new WaypointCrudResponsePacket(type, scopeType, true, guid, null));
    }

    public void sendWaypointShareTargets(class_3222 player, List<WaypointShareTargetsResponsePacket.PlayerEntry> players) {
        send(player, new WaypointShareTargetsResponsePacket(players));
    }

    public void sendWaypointNotification(class_3222 player, String senderName, class_2487 waypointNbt) {
        // The client only logs the sender and raises its pending badge; it does not read the
        // waypoint NBT.
        send(player, new WaypointNotificationPacket(senderName, waypointNbt));
    }

    public void sendWaypointSettingsResponse(class_3222 player, WaypointSettingsResponsePacket packet) {
        send(player, packet);
    }
}
