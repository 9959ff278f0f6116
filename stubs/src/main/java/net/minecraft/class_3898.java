// Stand-in for Minecraft's ChunkMap (class_3898): the chunk holders loaded around the players of a level.
package net.minecraft;

import journeymap.common.mixin.server.ChunkMapAccessor;

import net.minecraft.client.main.MixinHooks;
import org.apache.commons.lang3.mutable.MutableObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_3898 implements ChunkMapAccessor {
    /** Stand-in helper: chunks loaded (full) around a player; one more ring is loaded but inaccessible. */
    public static final int VIEW_DISTANCE = 6;
    /** Stand-in helper: ticket level at the player's own chunk (entity ticking up to 2 chunks away, block ticking at 3). */
    private static final int CENTRE_LEVEL = 29;
    private final Map<Long, class_3193> holders = new LinkedHashMap<>();
    private final Map<UUID, Set<Long>> tracked = new HashMap<>();
    /** level */
    final class_3218 field_17214;

    public class_3898(class_3218 level) {
        this.field_17214 = level;
    }

    /** getChunks */
    protected Iterable<class_3193> method_17264() {
        // Returns a snapshot copy; the game returns a live unmodifiable view of its visible
        // chunks.
        return new ArrayList<>(holders.values());
    }

    @Override
    public Iterable<class_3193> invokeGetChunks() {
        return method_17264();
    }

    /** Stand-in helper: recomputes the ticket levels from the positions of the level's players, dropping chunks no one keeps. */
    public void updatePlayerChunks() {
        Map<Long, Integer> levels = new LinkedHashMap<>();
        Map<UUID, Set<Long>> nowTracked = new HashMap<>();
        for (class_3222 player : field_17214.method_18456()) {
            class_1923 centre = player.method_31476();
            Set<Long> inView = nowTracked.computeIfAbsent(player.method_5667(), k -> new HashSet<>());
            for (int dx = -VIEW_DISTANCE - 1; dx <= VIEW_DISTANCE + 1; dx++) {
                for (int dz = -VIEW_DISTANCE - 1; dz <= VIEW_DISTANCE + 1; dz++) {
                    int d = Math.max(Math.abs(dx), Math.abs(dz));
                    int ticket = d > VIEW_DISTANCE ? 34 : Math.min(33, CENTRE_LEVEL + d);
                    long key = class_1923.method_8331(centre.field_9181 + dx, centre.field_9180 + dz);
                    levels.merge(key, ticket, Math::min);
                    if (d <= VIEW_DISTANCE) inView.add(key);
                }
            }
            Set<Long> before = tracked.getOrDefault(player.method_5667(), Set.of());
            inView.stream().filter(k -> !before.contains(k)).forEach(k -> method_17241(player, pos(k), new MutableObject<>(), false, true));
        }
        for (Map.Entry<UUID, Set<Long>> e : tracked.entrySet()) {
            class_3222 player = field_17214.method_8503().method_3760().method_14602(e.getKey());
            Set<Long> now = nowTracked.getOrDefault(e.getKey(), Set.of());
            if (player != null) e.getValue().stream().filter(k -> !now.contains(k)).forEach(k -> method_17241(player, pos(k), new MutableObject<>(), true, false));
        }
        tracked.clear();
        tracked.putAll(nowTracked);
        holders.keySet().retainAll(levels.keySet());
        levels.forEach((key, ticket) -> holders.computeIfAbsent(key,
                k -> new class_3193(pos(k), ticket)).setTicketLevel(ticket));
    }

    private static class_1923 pos(long key) {
        return new class_1923((int) key, (int) (key >> 32));
    }

    /** updateChunkTracking: a chunk comes into (load) or leaves a player's view. */
    protected void method_17241(class_3222 player, class_1923 pos, MutableObject<class_2672> packet, boolean wasLoaded, boolean load) {
        // Only fires the mixin hook; the game sends or forgets the chunk for the player here.
        MixinHooks.fire(this, "method_17241", "HEAD", new Object[]{player, pos, packet, wasLoaded, load});
    }
}
