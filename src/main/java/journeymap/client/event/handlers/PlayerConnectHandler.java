/*
 * On connect, sends a handshake carrying the version as JSON; on disconnect, clears client state
 * such as textures, radar, mapping, waypoints, connection state, world id and the stored settings
 * response.
 */
package journeymap.client.event.handlers;

import journeymap.client.JourneymapClient;
import journeymap.client.texture.TextureCache;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.Journeymap;
import journeymap.common.network.handler.ClientPacketHandler;
import journeymap.common.util.PlayerRadarManager;

import net.minecraft.class_310;

/**
 * Handles player connect/disconnect events.
 */
public class PlayerConnectHandler {

    public void onConnect() {
        try {
            // Exceptions are logged, not rethrown, so a failed handshake does not break the
            // connect event.
            JourneymapClient.getInstance().getDispatcher().sendHandshakePacket(Journeymap.JM_VERSION.toJson());
        } catch (Exception e) {
            Journeymap.getLogger().error("Error handling ClientPlayerNetworkEvent.LoggedInEvent", e);
        }
    }

    public void onDisconnect() {
        class_310 mc = class_310.method_1551();
        // If any of these is null, cleanup is skipped and only an info line is logged.
        if (mc == null || mc.field_1687 == null || mc.field_1724 == null) {
            Journeymap.getLogger().info("onDisconnect: world is null");
            return;
        }
        // When this check fails, cleanup is handed to execute instead of running inline.
        if (mc.method_18854()) {
            doDisconnectCleanup();
        } else {
            mc.execute(this::doDisconnectCleanup);
        }
    }

    /**
     * All steps share one try, so an exception stops the remaining steps and is only logged.
     */
    private void doDisconnectCleanup() {
        try {
            TextureCache.flush();
            PlayerRadarManager.getInstance().reset();
            // Mapping stops before the reset, which would otherwise restart it for the player who left.
            JourneymapClient.getInstance().stopMapping(true);
            WaypointHandler.getInstance().reset(false);
            JourneymapClient.getInstance().getStateHandler().clearConnectionState();
            JourneymapClient.getInstance().setCurrentWorldId(null);
            ClientPacketHandler.clearLastSettingsResponse();
        } catch (Exception e) {
            Journeymap.getLogger().error("Error handling ClientPlayerNetworkEvent.LoggedOutEvent", e);
        }
    }

}
