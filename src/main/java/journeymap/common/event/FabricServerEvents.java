/*
 * Keeps the server's player records current and tells each player their waypoint permissions and
 * usable scopes. Login and level-join events make sure a record exists. Login and operator-status
 * changes both end in sendClientState, which sends one permissions packet and then one scope list.
 */
package journeymap.common.event;

import java.util.ArrayList;
import java.util.List;

import journeymap.api.plugins.LoadedChunkOverlayPlugin;
import journeymap.api.server.ServerOverlayAPI;
import journeymap.common.Journeymap;
import journeymap.common.nbt.PlayerData;
import journeymap.common.nbt.model.PlayerDTO;
import journeymap.common.network.handler.ServerWaypointHandler;
import journeymap.common.network.packets.ServerPermissionsPacket;
import journeymap.common.network.packets.WaypointAvailableScopesPacket.ScopeEntry;
import journeymap.common.util.PermissionsManager;

import net.minecraft.class_3222;

/**
 * Server player events (from the server mixins): a player logging in or having their operator
 * status changed is told what this server lets them do with waypoints.
 */
public class FabricServerEvents {
    private static final FabricServerEvents INSTANCE = new FabricServerEvents();

    public static FabricServerEvents getInstance() {
        return INSTANCE;
    }

    public void onPlayerLoggedInEvent(class_3222 player) {
        // Creates or renames the player's record before the scopes are built.
        PlayerData.getPlayerData().getPlayer(player);
        sendClientState(player);
    }

    /** Every player in a level has an entry (on login this runs before onPlayerLoggedInEvent). */
    public void onEntityJoinWorldEvent(class_3222 player) {
        PlayerData.getPlayerData().getPlayer(player);
    }

    public void onPermissionChangedEvent(class_3222 player) {
        // A player who is no longer an admin loses their overlays under the loaded-chunk overlay
        // mod id.
        if (!PermissionsManager.getInstance().canServerAdmin(player)) {
            ServerOverlayAPI.INSTANCE.clearAll(player, LoadedChunkOverlayPlugin.CHUNK_OVERLAY_MOD_ID);
        }
        sendClientState(player);
    }

    /** Sends the player's permissions and the waypoint scopes they may use. */
    public void sendClientState(class_3222 player) {
        PermissionsManager permissions = PermissionsManager.getInstance();
        boolean admin = permissions.canServerAdmin(player);
        boolean globalOnly = permissions.isGlobalWaypointsOnly(player);
        Journeymap.getInstance().getDispatcher().sendPermissions(player, new ServerPermissionsPacket(
                !ServerWaypointHandler.isSingleplayerHost(player), true, globalOnly, admin));

        List<ScopeEntry> scopes = new ArrayList<>();
        // Scopes come in this order: SELF unless global-only, PENDING always, then for admins
        // GLOBAL and one USER entry per other stored player. An admin with three stored records,
        // their own among them, gets five entries; a global-only non-admin gets only PENDING.
        if (!globalOnly) {
            scopes.add(new ScopeEntry("SELF", "Self", "", admin));
        }
        scopes.add(new ScopeEntry("PENDING", "Pending", player.method_5845(), admin));
        if (admin) {
            scopes.add(new ScopeEntry("GLOBAL", "Global", "", true));
            for (PlayerDTO dto : PlayerData.getPlayerData().getAllPlayers()) {
                // Skips the player's own record by comparing UUID strings.
                if (!dto.getUuid().equals(player.method_5845())) {
                    scopes.add(new ScopeEntry("USER", dto.getDisplayName(), dto.getUuid(), true));
                }
            }
        }
        Journeymap.getInstance().getDispatcher().sendAvailableScopes(player, scopes);
    }
}
