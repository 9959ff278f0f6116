/*
 * Singleton that keeps radar player entries by UUID in a ConcurrentHashMap, so removing and
 * clearing can run alongside other threads' access without external locking.
 */
package journeymap.common.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client list of the other players shown on the radar.
 */
public class PlayerRadarManager {
    private static final PlayerRadarManager INSTANCE = new PlayerRadarManager();
    private final Map<UUID, Object> players = new ConcurrentHashMap<>();

    public static PlayerRadarManager getInstance() {
        return INSTANCE;
    }

    public void remove(UUID uuid) {
        players.remove(uuid);
    }

    public void reset() {
        players.clear();
    }
}
