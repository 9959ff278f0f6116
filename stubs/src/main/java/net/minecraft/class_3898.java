// Stand-in for Minecraft's ChunkMap (class_3898): the chunk holders loaded around the players of a level.
package net.minecraft;

import journeymap.common.mixin.server.ChunkMapAccessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_3898 implements ChunkMapAccessor {
    /** Stand-in helper: chunks loaded (full) around a player; one more ring is loaded but inaccessible. */
    public static final int VIEW_DISTANCE = 6;
    /** Stand-in helper: ticket level at the player's own chunk (entity ticking up to 2 chunks away, block ticking at 3). */
    private static final int CENTRE_LEVEL = 29;
    private final Map<Long, class_3193> holders = new LinkedHashMap<>();
    private final class_3218 level;

    public class_3898(class_3218 level) {
        this.level = level;
    }

    /** getChunks */
    protected Iterable<class_3193> method_17264() {
        return new ArrayList<>(holders.values());
    }

    @Override
    public Iterable<class_3193> invokeGetChunks() {
        return method_17264();
    }

    /** Stand-in helper: recomputes the ticket levels from the positions of the level's players, dropping chunks no one keeps. */
    public void updatePlayerChunks() {
        Map<Long, Integer> levels = new LinkedHashMap<>();
        for (class_3222 player : level.method_18456()) {
            class_1923 centre = player.method_31476();
            for (int dx = -VIEW_DISTANCE - 1; dx <= VIEW_DISTANCE + 1; dx++) {
                for (int dz = -VIEW_DISTANCE - 1; dz <= VIEW_DISTANCE + 1; dz++) {
                    int d = Math.max(Math.abs(dx), Math.abs(dz));
                    int ticket = d > VIEW_DISTANCE ? 34 : Math.min(33, CENTRE_LEVEL + d);
                    levels.merge(class_1923.method_8331(centre.field_9181 + dx, centre.field_9180 + dz), ticket, Math::min);
                }
            }
        }
        holders.keySet().retainAll(levels.keySet());
        levels.forEach((key, ticket) -> holders.computeIfAbsent(key,
                k -> new class_3193(new class_1923((int) (long) k, (int) (k >> 32)), ticket)).setTicketLevel(ticket));
    }
}
