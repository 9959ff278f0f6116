package journeymap.client.waypoint;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import journeymap.common.Journeymap;
import journeymap.common.waypoint.WaypointImpl;

/**
 * Migrates the older storage: one JSON file per waypoint in the waypoint folder. Each file read is
 * moved aside (to .bak), as its waypoint is then kept where the waypoints are kept now.
 */
public class LegacyWaypointFileMigrator
{
    /**
     * @return the waypoints of the readable files, which the caller saves; empty when there are none
     */
    public static List<ClientWaypointImpl> loadWaypoints(File dir)
    {
        List<ClientWaypointImpl> loaded = new ArrayList<>();
        // A null dir or a folder that can't be listed gives an empty list.
        File[] files = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null)
        {
            return loaded;
        }
        for (File file : files)
        {
            try
            {
                WaypointImpl waypoint = WaypointImpl.GSON.fromJson(Files.readString(file.toPath()), WaypointImpl.class);
                // A file that parses to null or has no guid is neither returned nor moved, so it
                // is tried again next time.
                if (waypoint != null && waypoint.getGuid() != null)
                {
                    loaded.add(new ClientWaypointImpl(waypoint));
                    // The move comes after the add. If the move fails, the waypoint is still
                    // returned and the file is read again next time.
                    Files.move(file.toPath(), new File(file.getPath() + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            catch (IOException | RuntimeException e)
            {
                // Bad JSON raises a runtime exception; it is caught so one file doesn't stop the
                // rest.
                Journeymap.getLogger().warn("Can't read waypoint file {}: {}", file, e.toString());
            }
        }
        return loaded;
    }
}
