/*
 * Declares what the common code needs from the mod loader: the loader kind, the server and side,
 * mod names, versions and file locations, operator checks and the server plugin scan.
 * Services.COMMON_SERVICE loads it when Services is first loaded.
 */
package journeymap.api.services;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import journeymap.common.util.ObfuscationHelper;

import net.minecraft.class_1657;
import net.minecraft.server.MinecraftServer;

/**
 * What the common code needs from the mod loader; the loader's implementation is found through
 * META-INF/services.
 */
public interface CommonPlatformService {
    /**
     * FABRIC is the only constant, so getLoader can name no other loader.
     */
    enum Loader {
        FABRIC
    }

    Loader getLoader();

    boolean isDedicatedServer();

    MinecraftServer getServer();

    ArrayList<String> getMods();

    String getModName(String modId);

    String getModNames();

    String getLoaderVersion();

    boolean isModLoaded(String modId);

    /**
     * Callers must handle the checked Exception this declares.
     */
    URL getModFileLocation(String domain) throws Exception;

    boolean isClient();

    boolean isOp(class_1657 player);

    List<Class<?>> getServerPluginScanResult();

    ObfuscationHelper getObfHelper();

    String getModVersion(String modId);
}
