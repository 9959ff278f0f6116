package journeymap.common.network.dispatch;

import commonnetwork.api.Dispatcher;

import journeymap.common.network.packets.HandshakePacket;
import journeymap.common.network.packets.WaypointCrudRequestPacket;
import journeymap.common.network.packets.WaypointScopeRequestPacket;
import journeymap.common.network.packets.WaypointShareTargetsRequestPacket;
import journeymap.common.network.packets.crud.WaypointCrudAction;

/**
 * Client-side sender: wraps each call in its packet and sends it to the server.
 */
public class ClientNetworkDispatcher {

    /** Sends a packet to the server; tests override it to capture what is sent. */
    protected void send(Object packet) {
        Dispatcher.sendToServer(packet);
    }

    public void sendHandshakePacket(String version) {
        send(new HandshakePacket(version));
    }

    /** userId "" means none. */
    public void sendWaypointScopeRequest(String scopeType, String userId) {
        send(new WaypointScopeRequestPacket(scopeType, userId));
    }

    public void sendWaypointCrudRequest(WaypointCrudAction action, String scopeType, String userId) {
        send(new WaypointCrudRequestPacket(action, scopeType, userId));
    }

    public void sendWaypointShareTargetsRequest() {
        send(new WaypointShareTargetsRequestPacket());
    }
}
