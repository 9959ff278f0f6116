package journeymap.api.services;

import java.util.List;

/**
 * What the client code needs from the mod loader; the loader's implementation is found through
 * META-INF/services.
 */
public interface ClientPlatformService {
    List<Class<?>> getClientPluginScanResult();

    boolean hasController();
}
