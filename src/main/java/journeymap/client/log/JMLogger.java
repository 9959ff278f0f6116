package journeymap.client.log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.common.Journeymap;

/**
 * Log lines written once per session (smallest version).
 */
public class JMLogger {
    private static final Set<String> logged = ConcurrentHashMap.newKeySet();

    public static void logOnce(String text) {
        if (logged.add(text)) {
            Journeymap.getLogger().warn(text);
        }
    }
}
