package journeymap.client.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client cache of what the map shows, keyed by id.
 */
public enum DataCache {
    INSTANCE;

    private final Map<String, Object> players = new ConcurrentHashMap<>();

    public void removePlayer(String uuid) {
        players.remove(uuid);
    }
}
