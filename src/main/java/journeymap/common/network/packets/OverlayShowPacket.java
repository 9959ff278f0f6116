/*
 * Carries one mod's server-defined polygon overlays to the client as a single binary message and
 * rebuilds them from bytes when it arrives. encode and the buffer constructor walk the same nested
 * layout in the same order. That order is the mod id, a group count, then for each ServerPolygon
 * its overlay id, dimension string, polygon list and shape properties. Each polygon is an outer
 * ring, a hole count and the holes, and each ring is a point count followed by one long per point.
 * Every count read back goes through PacketBounds.validateSize with one of the MAX_ limits before
 * it sizes a list, and handle acts only on the client side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import journeymap.api.v2.common.Context;
import journeymap.api.v2.server.overlay.OverlayPoints;
import journeymap.api.v2.server.overlay.OverlayPolygon;
import journeymap.api.v2.server.overlay.OverlayShapeProps;
import journeymap.api.v2.server.overlay.ServerPolygon;
import journeymap.client.JourneymapClient;
import journeymap.common.helper.JMResourceLocation;
import journeymap.common.network.PacketBounds;

import net.minecraft.class_1937;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Server-to-client packet carrying one or more {@link ServerPolygon}s for a single mod.
 */
public class OverlayShowPacket {
    public static final class_2960 CHANNEL = JMResourceLocation.fromNamespaceAndPath("journeymap",
            "overlay_show");

    /**
     * Limits handed to validateSize on decode, in order: groups per packet, polygons per group,
     * points per ring and holes per polygon.
     */
    public static final int MAX_SERVER_POLYGONS = 4096;
    public static final int MAX_OVERLAY_POLYGONS = 4096;
    public static final int MAX_POINTS = 65_536;
    public static final int MAX_HOLES = 1024;

    private final String modId;
    private final List<ServerPolygon> polygons;

    public OverlayShowPacket(String modId, List<ServerPolygon> polygons) {
        this.modId = modId;
        // A null list becomes an empty mutable list, so encode writes a zero count instead of
        // failing on size().
        this.polygons = polygons == null ? new ArrayList<>() : polygons;
    }

    public OverlayShowPacket(class_2540 buf) {
        this.modId = buf.method_19772();
        // The group count is validated before it becomes the list capacity and the loop bound.
        int spCount = PacketBounds.validateSize(buf.method_10816(),
                MAX_SERVER_POLYGONS,
                "OverlayShowPacket.serverPolygons");
        this.polygons = new ArrayList<>(spCount);
        for (int i = 0; i < spCount; i++)
            polygons.add(readServerPolygon(buf));
    }

    public String getModId() {
        return modId;
    }

    public List<ServerPolygon> getPolygons() {
        return polygons;
    }

    public void encode(class_2540 buf) {

        // The field order here must match the buffer constructor exactly, because the reader has
        // no markers to realign on.
        buf.method_10814(modId);
        buf.method_10804(polygons.size());
        for (ServerPolygon sp : polygons)
            writeServerPolygon(buf, sp);
    }


    private static void writeServerPolygon(class_2540 buf, ServerPolygon sp) {
        buf.method_10814(sp.overlayId());
        // The dimension goes on the wire as a string, which readServerPolygon parses back with
        // JMResourceLocation.parse and rebuilds into a dimension value.
        buf.method_10814(sp.dimension().method_29177().toString());
        buf.method_10804(sp.polygons().size());
        for (OverlayPolygon op : sp.polygons())
            writeOverlayPolygon(buf, op);
        // Properties come after all polygons of the group, and readServerPolygon reads them at the
        // same point.
        writeShapeProps(buf, sp.props());
    }

    private static ServerPolygon readServerPolygon(class_2540 buf) {
        String overlayId = buf.method_19772();
        class_2960 dimLoc = JMResourceLocation.parse(buf.method_19772());
        class_5321<class_1937> dimension = class_5321.method_29179(class_7924.field_41223, dimLoc);
        int opCount = PacketBounds.validateSize(buf.method_10816(),
                MAX_OVERLAY_POLYGONS,
                "OverlayShowPacket.overlayPolygons");
        List<OverlayPolygon> polygons = new ArrayList<>(opCount);
        for (int i = 0; i < opCount; i++)
            polygons.add(readOverlayPolygon(buf));
        OverlayShapeProps props = readShapeProps(buf);
        return new ServerPolygon(overlayId, dimension, polygons, props);
    }


    private static void writeOverlayPolygon(class_2540 buf, OverlayPolygon op) {
        writeRing(buf, op.outer());
        List<OverlayPoints> holes = op.holes();
        // A null hole list is written as count 0, and readOverlayPolygon turns 0 back into null,
        // so an empty hole list also arrives as null.
        if (holes == null) {
            buf.method_10804(0);
        } else {
            buf.method_10804(holes.size());
            for (OverlayPoints hole : holes)
                writeRing(buf, hole);
        }
    }

    private static OverlayPolygon readOverlayPolygon(class_2540 buf) {
        OverlayPoints outer = readRing(buf);
        int holeCount = PacketBounds.validateSize(buf.method_10816(), MAX_HOLES, "OverlayShowPacket.holes");
        if (holeCount == 0)
            return new OverlayPolygon(outer, null);
        List<OverlayPoints> holes = new ArrayList<>(holeCount);
        for (int i = 0; i < holeCount; i++)
            holes.add(readRing(buf));
        return new OverlayPolygon(outer, holes);
    }

    private static void writeRing(class_2540 buf, OverlayPoints ring) {
        List<Long> pts = ring.points();
        // The point count goes first so readRing knows how many longs follow; an empty ring is
        // just a zero count.
        buf.method_10804(pts.size());
        for (Long p : pts)
            buf.writeLong(p);
    }

    private static OverlayPoints readRing(class_2540 buf) {
        int n = PacketBounds.validateSize(buf.method_10816(), MAX_POINTS, "OverlayShowPacket.points");
        List<Long> pts = new ArrayList<>(n);
        for (int i = 0; i < n; i++)
            pts.add(buf.readLong());
        return new OverlayPoints(pts);
    }

    private static void writeShapeProps(class_2540 buf, OverlayShapeProps p) {
        buf.writeInt(p.fillColor());
        buf.writeFloat(p.fillOpacity());
        buf.writeInt(p.strokeColor());
        buf.writeFloat(p.strokeWidth());
        buf.writeFloat(p.strokeOpacity());
        buf.method_10804(p.displayOrder());
        buf.method_10804(p.minZoom());
        buf.method_10804(p.maxZoom());
        // Enum sets are sent as bitmasks, where bit n stands for the constant with ordinal n, and
        // the size argument is the enum's constant count.
        buf.method_10804(toBitmask(p.activeUIs(), Context.UI.values().length));
        buf.method_10804(toBitmask(p.activeMapTypes(), Context.MapType.values().length));

        // Label and title may be null, so each one gets a presence flag.
        writeNullableUtf(buf, p.label());
        writeNullableUtf(buf, p.title());
    }

    private static OverlayShapeProps readShapeProps(class_2540 buf) {
        int fillColor = buf.readInt();
        float fillOpacity = buf.readFloat();
        int strokeColor = buf.readInt();
        float strokeWidth = buf.readFloat();
        float strokeOpacity = buf.readFloat();
        int displayOrder = buf.method_10816();
        int minZoom = buf.method_10816();
        int maxZoom = buf.method_10816();
        int uiBits = buf.method_10816();
        int mtBits = buf.method_10816();
        Set<Context.UI> uis = fromBitmask(uiBits, Context.UI.class);
        Set<Context.MapType> mts = fromBitmask(mtBits, Context.MapType.class);
        String label = readNullableUtf(buf);
        String title = readNullableUtf(buf);
        return new OverlayShapeProps(fillColor,
                fillOpacity,
                strokeColor,
                strokeWidth,
                strokeOpacity,
                displayOrder,
                minZoom,
                maxZoom,
                uis,
                mts,
                label,
                title);
    }

    /**
     * Any ordinal not below size is dropped. For example, a set with the ordinals 0 and 2 gives 1
     * | 4 = 5, and a null or empty set gives 0.
     */
    private static <E extends Enum<E>> int toBitmask(Set<E> values, int size) {
        if (values == null || values.isEmpty())
            return 0;
        int bits = 0;
        for (E e : values) {
            if (e.ordinal() < size)
                bits |= 1 << e.ordinal();
        }
        return bits;
    }

    /**
     * This is the inverse of toBitmask: bit i selects the i-th enum constant, so 5 yields the
     * ordinals 0 and 2. Set bits at or above the constant count are ignored, and 0 yields an empty
     * set, never null.
     */
    private static <E extends Enum<E>> Set<E> fromBitmask(int bits, Class<E> clazz) {
        EnumSet<E> set = EnumSet.noneOf(clazz);
        E[] all = clazz.getEnumConstants();
        for (int i = 0; i < all.length; i++) {
            if ((bits & (1 << i)) != 0)
                set.add(all[i]);
        }
        return set;
    }

    private static void writeNullableUtf(class_2540 buf, String value) {
        // The boolean goes first so that null survives the round trip, and readNullableUtf reads
        // the flag before deciding whether a string follows.
        buf.writeBoolean(value != null);
        if (value != null)
            buf.method_10814(value);
    }

    private static String readNullableUtf(class_2540 buf) {
        return buf.readBoolean() ? buf.method_19772() : null;
    }

    /**
     * Client-side dispatch entry point.
     *
     * @param ctx packet context
     */
    public static void handle(PacketContext<OverlayShowPacket> ctx) {
        // Nothing happens on the server side; on the client the decoded packet is passed to the
        // client packet handler.
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler().onOverlayShow(ctx.message());
        }
    }

}
