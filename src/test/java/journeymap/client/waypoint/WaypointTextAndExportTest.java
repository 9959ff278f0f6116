/*
 * Checks the waypoint chat-text parser and the exporter. Parsing fills in the name, coordinates
 * and dimension, names an unnamed waypoint after its coordinates, and returns null for text that
 * is not a complete bracketed waypoint. Export is checked in two forms: a ZIP read back entry by
 * entry as Gson JSON, and an NBT stream decoded with the same codecs the client uses.
 */
package journeymap.client.waypoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2509;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaypointTextAndExportTest
{
    @TempDir
    Path dir;

    @Test
    void parsesWaypointTextAndRejectsTextThatIsNotOne()
    {
        // The dimension is given without a namespace and comes back as "minecraft:the_nether".
        WaypointImpl wp = (WaypointImpl) WaypointParser.parse("[name:Home Base, x:10, y:64, z:-20, dim:the_nether]");
        assertEquals(List.of("Home Base", 10, 64, -20, "minecraft:the_nether"),
                List.of(wp.getName(), wp.getX(), wp.getY(), wp.getZ(), wp.getPrimaryDimension()));
        // With no name key, the name is built from the coordinates, here "1, 2, 3".
        assertEquals("1, 2, 3", ((WaypointImpl) WaypointParser.parse("[x:1, y:2, z:3]")).getName());

        // Each of these is rejected: y missing, a coordinate that is not a number, an unknown key,
        // and text without the surrounding brackets.
        assertNull(WaypointParser.parse("[name:Home, x:10, z:-20]"));
        assertNull(WaypointParser.parse("[x:ten, y:64, z:-20]"));
        assertNull(WaypointParser.parse("[x:1, y:2, z:3, colour:red]"));
        assertNull(WaypointParser.parse("x:1, y:2, z:3"));
    }

    @Test
    void exportsZipAndDatThatReadBack() throws Exception
    {
        WaypointGroupImpl group = new WaypointGroupImpl("journeymap", "Bases");
        WaypointImpl wp = (WaypointImpl) WaypointParser.parse("[name:Home, x:10, y:64, z:-20]");
        // Links the waypoint to the group, so the exported JSON and NBT must carry the group's
        // GUID.
        wp.setGroupId(group.getGuid());

        Path zip = dir.resolve("w.zip");
        WaypointExporter.export(List.of(wp), List.of(group), zip, WaypointExporter.Format.ZIP);
        // A TreeMap sorts entries by name, so the group entry comes before the waypoint entry
        // whatever order they were written in.
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip)))
        {
            for (ZipEntry e; (e = in.getNextEntry()) != null; )
            {
                entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // There is one entry per object, each named by its GUID under groups/ or waypoints/, and
        // nothing else.
        assertEquals(List.of("groups/" + group.getGuid() + ".json", "waypoints/" + wp.getGuid() + ".json"), List.copyOf(entries.keySet()));
        WaypointImpl fromJson = WaypointImpl.GSON.fromJson(entries.get("waypoints/" + wp.getGuid() + ".json"), WaypointImpl.class);
        assertEquals(List.of("Home", 10, group.getGuid()), List.of(fromJson.getName(), fromJson.getX(), fromJson.getGroupId()));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        WaypointExporter.writeDat(List.of(wp), List.of(group), out);
        // Reads the written bytes back as an NBT compound.
        class_2487 root = class_2507.method_10627(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        // The dat root holds "waypoints" and "groups" compounds keyed by GUID; decoding with the
        // client codec yields a ClientWaypointImpl rather than a plain WaypointImpl.
        WaypointImpl fromDat = ClientWaypointImpl.CODEC.parse(class_2509.field_11560, root.method_10562("waypoints").method_10562(wp.getGuid()))
                .result().orElseThrow();
        WaypointGroupImpl groupFromDat = WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.parse(class_2509.field_11560,
                root.method_10562("groups").method_10562(group.getGuid())).result().orElseThrow();
        assertEquals(List.of(ClientWaypointImpl.class, "Home", -20, "Bases"),
                List.of(fromDat.getClass(), fromDat.getName(), fromDat.getZ(), groupFromDat.getName()));
    }
}
