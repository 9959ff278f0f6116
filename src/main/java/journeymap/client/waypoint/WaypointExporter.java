/*
 * Writes a set of waypoints and groups to a file in one of two formats. ZIP stores every group and
 * waypoint as its own JSON entry, produced by each type's Gson instance and named by guid under
 * groups/ or waypoints/. DAT encodes each object with the same codecs used for server requests,
 * gathers them under two child tags keyed by guid inside one root tag, and writes that root as
 * binary data. Both paths create or overwrite the target file and close it when done; writeDat
 * alone writes to a caller-owned stream.
 */
package journeymap.client.waypoint;

import com.mojang.serialization.DataResult;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import journeymap.common.Journeymap;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2509;
import net.minecraft.class_2520;

public final class WaypointExporter
{
    /**
     * Selects the writer used by export: ZIP holds JSON entries, DAT a single binary tag file.
     */
    public enum Format
    {
        ZIP,
        DAT
    }

    /**
     * Only static methods are used, so the class is never instantiated.
     */
    private WaypointExporter() {}

    public static void export(Collection<WaypointImpl> waypoints,
                              Collection<WaypointGroupImpl> groups,
                              Path target,
                              Format format) throws IOException
    {
        // Each enum constant has its own case; a null format makes the switch throw
        // NullPointerException before any file is opened.
        switch (format)
        {
            case ZIP ->
                    exportZip(waypoints, groups, target);
            case DAT ->
                    exportDat(waypoints, groups, target);
        }
    }

    static void exportZip(Collection<WaypointImpl> waypoints,
                          Collection<WaypointGroupImpl> groups,
                          Path target) throws IOException
    {
        // Resources close in reverse order, so the zip stream closes first and writes the
        // archive's central directory; the file is a complete archive only after this block exits.
        try (FileOutputStream fos = new FileOutputStream(target.toFile());
             ZipOutputStream zos = new ZipOutputStream(fos))
        {
            // Groups are written before waypoints; a guid that appears twice within one collection
            // gives a duplicate entry name, which ZipOutputStream rejects with an exception.
            for (WaypointGroupImpl group : groups)
            {
                String json = WaypointGroupImpl.GSON.toJson(group);
                writeZipEntry(zos, "groups/" + group.getGuid() + ".json", json);
            }
            for (WaypointImpl waypoint : waypoints)
            {
                String json = WaypointImpl.GSON.toJson(waypoint);
                writeZipEntry(zos, "waypoints/" + waypoint.getGuid() + ".json", json);
            }
        }
    }

    private static void writeZipEntry(ZipOutputStream zos, String entryName, String content) throws IOException
    {
        zos.putNextEntry(new ZipEntry(entryName));
        // Bytes are encoded as UTF-8 explicitly so the JSON does not depend on the platform's
        // default charset.
        zos.write(content.getBytes(StandardCharsets.UTF_8));
        zos.closeEntry();
    }

    static void exportDat(Collection<WaypointImpl> waypoints,
                          Collection<WaypointGroupImpl> groups,
                          Path target) throws IOException
    {
        // The file stream is opened and closed here, while writeDat leaves the stream it is given
        // open, so callers of writeDat keep ownership of their own streams.
        try (FileOutputStream fos = new FileOutputStream(target.toFile()))
        {
            writeDat(waypoints, groups, fos);
        }
    }

    public static void writeDat(Collection<WaypointImpl> waypoints,
                                Collection<WaypointGroupImpl> groups,
                                OutputStream out) throws IOException
    {
        class_2487 root = buildDatTag(waypoints, groups);
        // The DataOutputStream wrapper is not closed, which would close out; flushing it pushes
        // the written bytes through to out instead.
        DataOutputStream dos = new DataOutputStream(out);
        class_2507.method_10628(root, dos);
        dos.flush();
    }

    static class_2487 buildDatTag(Collection<WaypointImpl> waypoints,
                                  Collection<WaypointGroupImpl> groups)
    {
        // Layout: a root tag with a "groups" child and a "waypoints" child, each mapping guid to
        // the encoded object.
        class_2487 root = new class_2487();
        class_2487 groupsTag = new class_2487();
        class_2487 waypointsTag = new class_2487();

        for (WaypointGroupImpl group : groups)
        {
            DataResult<class_2520> result = WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.encodeStart(class_2509.field_11560, group);
            // An object that fails to encode is logged and left out, and the export carries on
            // with the rest.
            result.result().ifPresent(tag -> groupsTag.method_10566(group.getGuid(), tag));
            result.error().ifPresent(err ->
                    Journeymap.getLogger().warn("WaypointExporter: could not encode group {}: {}", group.getGuid(), err.message()));
        }
        for (WaypointImpl waypoint : waypoints)
        {
            DataResult<class_2520> result = ClientWaypointImpl.CODEC.encodeStart(class_2509.field_11560, waypoint);
            result.result().ifPresent(tag -> waypointsTag.method_10566(waypoint.getGuid(), tag));
            result.error().ifPresent(err ->
                    Journeymap.getLogger().warn("WaypointExporter: could not encode waypoint {}: {}", waypoint.getGuid(), err.message()));
        }

        // The children are attached after both loops, so an empty collection still yields an empty
        // "groups" or "waypoints" tag.
        root.method_10566("groups", groupsTag);
        root.method_10566("waypoints", waypointsTag);
        return root;
    }
}
