package journeymap.common.waypoint;

import java.util.UUID;

/**
 * The store a waypoint read or write is aimed at: the player's own, the server's global one,
 * another user's (admins) or the player's pending shares.
 */
public record WaypointScope(Type type, UUID userId) {
    /**
     * SELF and GLOBAL carry a null userId; record equality compares both parts, so pending scopes
     * of two users differ.
     */
    public enum Type { SELF, GLOBAL, USER, PENDING }

    public static WaypointScope self() {
        return new WaypointScope(Type.SELF, null);
    }

    public static WaypointScope global() {
        return new WaypointScope(Type.GLOBAL, null);
    }

    public static WaypointScope pending(UUID userId) {
        return new WaypointScope(Type.PENDING, userId);
    }
}
