package journeymap.api.services;

import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import org.apache.logging.log4j.LogManager;

/**
 * The platform services, each loaded from its META-INF/services entry.
 */
public class Services {
    /**
     * Loaded during class initialization; with no implementation, the IllegalStateException from
     * load fails that initialization, so any use of Services throws.
     */
    public static final CommonPlatformService COMMON_SERVICE = load(CommonPlatformService.class);

    private static ClientPlatformService clientService;

    /**
     * The client service, loaded on first use; null when its implementation is not on the classpath.
     */
    public static synchronized ClientPlatformService getClientService() {
        // A failed load leaves this null, so each later call tries again and logs again.
        if (clientService == null) {
            try {
                clientService = load(ClientPlatformService.class);
            } catch (ServiceConfigurationError | IllegalStateException e) {
                LogManager.getLogger("journeymap").error("No client platform service: {}", e.getMessage());
            }
        }
        return clientService;
    }

    private static <T> T load(Class<T> type) {
        // Uses this class's loader, not the thread's context loader; with several implementations,
        // the first one found wins.
        return ServiceLoader.load(type, Services.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + type.getName()));
    }
}
