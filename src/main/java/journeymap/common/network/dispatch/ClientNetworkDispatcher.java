/*
 * Builds client-to-server packets for the handshake, scope and CRUD requests, sharing, settings
 * and global-visibility changes, and passes each one to the common network dispatcher's
 * sendToServer. The three share operations (submit, pending accept or decline, and block) all
 * travel in WaypointShareOperationPacket, each carrying a different operation record. No state is
 * kept, and each call sends at once.
 */
package journeymap.common.network.dispatch;

import commonnetwork.api.Dispatcher;

import java.util.List;

import journeymap.common.network.packets.GlobalWaypointVisibilityPacket;
import journeymap.common.network.packets.HandshakePacket;
import journeymap.common.network.packets.WaypointCrudRequestPacket;
import journeymap.common.network.packets.WaypointScopeRequestPacket;
import journeymap.common.network.packets.WaypointShareTargetsRequestPacket;
import journeymap.common.network.packets.WaypointSettingsRequestPacket;
import journeymap.common.network.packets.WaypointSettingsUpdatePacket;
import journeymap.common.network.packets.WaypointShareOperationPacket;
import journeymap.common.network.packets.crud.WaypointCrudAction;
import journeymap.common.network.packets.share.WaypointShareOperation;

import net.minecraft.class_2487;

/**
 * Client-side sender: wraps each call in its packet and sends it to the server.
 */
public class ClientNetworkDispatcher {

    /** Sends a packet to the server. */
    private void send(Object packet) {
        Dispatcher.sendToServer(packet);
    }

    public void sendHandshakePacket(String version) {
        // On the server, HandshakePacket.handle logs this version and replies to this player
        // through FabricServerEvents.sendClientState.
        send(new HandshakePacket(version));
    }

    /** userId "" means none. */
    public void sendWaypointScopeRequest(String scopeType, String userId) {
        send(new WaypointScopeRequestPacket(scopeType, userId));
    }

    /**
     * WaypointCrudRequestPacket writes the scope fields first, then the action's type name, then
     * the action's own body.
     */
    public void sendWaypointCrudRequest(WaypointCrudAction action, String scopeType, String userId) {
        send(new WaypointCrudRequestPacket(action, scopeType, userId));
    }

    public void sendWaypointShareTargetsRequest() {
        send(new WaypointShareTargetsRequestPacket());
    }

    public void sendWaypointShareSubmit(List<class_2487> waypointNbts, List<String> targetUuids, boolean allKnownUsers) {
        // The waypoints go as already-encoded NBT compounds and the targets as player UUID
        // strings, together with the allKnownUsers flag.
        send(new WaypointShareOperationPacket(new WaypointShareOperation.Submit(waypointNbts, targetUuids, allKnownUsers)));
    }

    /** Accepts or declines waypoints waiting in the player's pending scope. */
    public void sendWaypointPendingAction(List<String> waypointGuids, boolean accept) {
        send(new WaypointShareOperationPacket(new WaypointShareOperation.PendingAction(waypointGuids, accept)));
    }

    public void sendWaypointBlockUser(String targetUuid, boolean block) {
        send(new WaypointShareOperationPacket(new WaypointShareOperation.BlockUser(targetUuid, block)));
    }

    public void sendWaypointSettingsRequest() {
        send(new WaypointSettingsRequestPacket());
    }

    public void sendWaypointSettingsUpdate(boolean acceptShares, boolean chatNotifications) {
        // Both flags are always sent together, so changing one of them means resending the current
        // value of the other.
        send(new WaypointSettingsUpdatePacket(acceptShares, chatNotifications));
    }

    /** Hides or shows a global waypoint or group for the player (targetUserId "") or, for an admin, another. */
    public void sendGlobalWaypointVisibility(String id, boolean group, boolean disabled, String targetUserId) {
        // targetUserId is passed on as given, and the packet constructor turns null into the empty
        // string.
        send(new GlobalWaypointVisibilityPacket(id, group, disabled, targetUserId));
    }
}
