package journeymap.common.util;

import java.util.UUID;

import journeymap.api.services.Services;

import net.minecraft.class_3222;

/**
 * Server permissions of the mod: a server admin is an operator; the server can restrict players to
 * global waypoints (off by default).
 */
public class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();
    /**
     * Volatile, so a change on one thread is seen by readers on others.
     */
    private volatile boolean globalWaypointsOnly;

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public boolean canServerAdmin(class_3222 player) {
        return Services.COMMON_SERVICE.isOp(player);
    }

    public boolean isGlobalWaypointsOnly(UUID player) {
        // The player is not consulted; one flag applies to every player.
        return globalWaypointsOnly;
    }

    public boolean isGlobalWaypointsOnly(class_3222 player) {
        return isGlobalWaypointsOnly(player.method_5667());
    }
}
