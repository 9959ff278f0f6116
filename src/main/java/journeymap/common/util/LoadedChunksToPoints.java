/*
 * Turns each group of chunk holders into outline polygons. recalculateChunks sorts chunk positions
 * by the class_3194 value each holder reports, then runs trace on four of those groups. trace
 * gathers the cell sides that face a missing neighbour as directed edges and walks them into
 * closed rings. It drops corners where an outline runs straight, splits the rings into outers and
 * holes by the sign of their area, and attaches each hole to the smallest outer that encloses it.
 */
package journeymap.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1923;
import net.minecraft.class_3193;
import net.minecraft.class_3194;

/**
 * Groups loaded chunks by how far they are ticked and traces each group into outline polygons with
 * holes. Points are block corner coordinates packed as in {@link class_1923#method_8331}.
 */
public class LoadedChunksToPoints {
    public record Points(List<Long> points) {}

    public record Polygon(Points outerArea, List<Points> holes) {}

    public record ChunkPolygons(List<Polygon> full, List<Polygon> entity, List<Polygon> block, List<Polygon> inaccessible) {}

    public static ChunkPolygons recalculateChunks(Iterable<class_3193> chunks) {
        Map<class_3194, Set<Long>> byStatus = new HashMap<>();
        // Every constant gets a set first, so the add below never meets a missing key and an
        // unused value traces to an empty list.
        for (class_3194 status : class_3194.values()) {
            byStatus.put(status, new HashSet<>());
        }
        for (class_3193 holder : chunks) {
            byStatus.get(holder.method_23271()).add(holder.method_13994().method_8324());
        }
        return new ChunkPolygons(trace(byStatus.get(class_3194.field_44855)), trace(byStatus.get(class_3194.field_13877)),
                trace(byStatus.get(class_3194.field_44856)), trace(byStatus.get(class_3194.field_19334)));
    }

    /** Outlines of a set of chunks: clockwise outer rings (x east, z south) with their holes. */
    static List<Polygon> trace(Set<Long> cells) {
        // Boundary edges, each cell walked clockwise, keyed by start corner.
        Map<Long, List<Long>> edges = new HashMap<>();
        for (long cell : cells) {
            // A cell keeps chunk x in its low 32 bits and z in its high 32 bits. The cast binds
            // before the multiplication, and multiplying by 16 gives block corners: cell (2,-1)
            // spans x 32..48 and z -16..0.
            int x0 = (int) cell * 16, z0 = (int) (cell >> 32) * 16, x1 = x0 + 16, z1 = z0 + 16;
            int cx = (int) cell, cz = (int) (cell >> 32);
            // A side becomes an edge only when the neighbour there is absent, so sides shared by
            // two cells drop out. The four sides run east, south, west and north, which makes the
            // rings clockwise with z pointing south.
            if (!cells.contains(class_1923.method_8331(cx, cz - 1))) addEdge(edges, x0, z0, x1, z0);
            if (!cells.contains(class_1923.method_8331(cx + 1, cz))) addEdge(edges, x1, z0, x1, z1);
            if (!cells.contains(class_1923.method_8331(cx, cz + 1))) addEdge(edges, x1, z1, x0, z1);
            if (!cells.contains(class_1923.method_8331(cx - 1, cz))) addEdge(edges, x0, z1, x0, z0);
        }
        List<List<Long>> outers = new ArrayList<>();
        List<List<Long>> holes = new ArrayList<>();
        while (!edges.isEmpty()) {
            // Any remaining corner can start a ring. The walk removes each edge as it uses it, and
            // the loop runs until the map is empty, so every edge ends up in exactly one ring.
            long start = edges.keySet().iterator().next();
            List<Long> ring = new ArrayList<>();
            long at = start;
            do {
                ring.add(at);
                List<Long> next = edges.get(at);
                // Where two cells touch only at a corner, that corner has two outgoing edges; the
                // last one added is taken here and the other stays for a later step.
                long to = next.remove(next.size() - 1);
                if (next.isEmpty()) edges.remove(at);
                at = to;
            } while (at != start && edges.containsKey(at));
            // Outer rings come out with a positive area and holes with a negative one. A lone cell
            // at (0,0) traces (0,0), (16,0), (16,16), (0,16) for an area of 256. The sides around
            // an empty cell enclosed by others are added by the neighbours and run the other way.
            List<Long> simple = dropStraightPoints(ring);
            (area(simple) > 0 ? outers : holes).add(simple);
        }
        List<Polygon> polygons = new ArrayList<>();
        Map<List<Long>, List<Points>> holesOf = new HashMap<>();
        // holesOf is keyed by the ring lists themselves. This relies on the rings not changing
        // after they are built, because a list's hash code follows its contents.
        for (List<Long> outer : outers) holesOf.put(outer, new ArrayList<>());
        for (List<Long> hole : holes) {
            List<Long> owner = null;
            for (List<Long> outer : outers) {
                // Picking the smallest enclosing outer gives the innermost one when outlines nest;
                // a hole that no outer encloses is dropped.
                if (contains(outer, hole) && (owner == null || area(outer) < area(owner))) owner = outer;
            }
            if (owner != null) holesOf.get(owner).add(new Points(hole));
        }
        for (List<Long> outer : outers) polygons.add(new Polygon(new Points(outer), holesOf.get(outer)));
        return polygons;
    }

    private static void addEdge(Map<Long, List<Long>> edges, int fromX, int fromZ, int toX, int toZ) {
        edges.computeIfAbsent(class_1923.method_8331(fromX, fromZ), k -> new ArrayList<>()).add(class_1923.method_8331(toX, toZ));
    }

    private static List<Long> dropStraightPoints(List<Long> ring) {
        List<Long> out = new ArrayList<>();
        int n = ring.size();
        for (int i = 0; i < n; i++) {
            long prev = ring.get((i + n - 1) % n), cur = ring.get(i), next = ring.get((i + 1) % n);
            // A zero cross product means prev, cur and next lie on one line, so cur is dropped. In
            // a two-cell strip, (16,0) between (0,0) and (32,0) goes, and so does (16,16), leaving
            // four corners.
            long cross = (long) (x(cur) - x(prev)) * (z(next) - z(cur)) - (long) (z(cur) - z(prev)) * (x(next) - x(cur));
            if (cross != 0) out.add(cur);
        }
        return out;
    }

    private static long area(List<Long> ring) {
        long sum = 0;
        for (int i = 0; i < ring.size(); i++) {
            long a = ring.get(i), b = ring.get((i + 1) % ring.size());
            // This is the shoelace sum. The product of two block coordinates can exceed the int
            // range, hence the long casts. All corners are multiples of 16, so halving the sum is
            // exact.
            sum += (long) x(a) * z(b) - (long) x(b) * z(a);
        }
        return sum / 2;
    }

    /** Whether the ring holds a point just beside the hole's first corner (even-odd rule). */
    private static boolean contains(List<Long> ring, List<Long> hole) {
        // The half-block offset moves the test point off every grid line, because all corners are
        // multiples of 16; the ray therefore never passes exactly through a ring corner.
        double px = x(hole.get(0)) + 0.5, pz = z(hole.get(0)) + 0.5;
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            int xi = x(ring.get(i)), zi = z(ring.get(i)), xj = x(ring.get(j)), zj = z(ring.get(j));
            // A ray toward +x flips inside at each ring edge it crosses. The first test guarantees
            // zi != zj, so the division never divides by zero.
            if ((zi > pz) != (zj > pz) && px < (double) (xj - xi) * (pz - zi) / (zj - zi) + xi) inside = !inside;
        }
        return inside;
    }

    /**
     * Takes the low 32 bits of a point; z takes the high 32 with a sign-keeping shift, so negative
     * coordinates come back intact.
     */
    private static int x(long point) {
        return (int) point;
    }

    private static int z(long point) {
        return (int) (point >> 32);
    }
}
