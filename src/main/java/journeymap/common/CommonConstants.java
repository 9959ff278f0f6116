package journeymap.common;

import net.fabricmc.loader.api.FabricLoader;

import net.minecraft.class_1657;

/**
 * Settings shared by client and server code.
 */
public class CommonConstants {
    /**
     * In a development environment every player counts as an operator, so server-side admin paths can be tried
     * without an ops list.
     */
    public static boolean debugOverride(class_1657 player) {
        // The player is not consulted; the answer is the same for every player.
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }
}
