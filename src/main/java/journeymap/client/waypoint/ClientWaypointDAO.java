/*
 * Keeps the world's waypoints and groups in two insertion-ordered maps keyed by guid. The maps are
 * filled from the file when the DAO is made and written back to the file as a whole after each
 * save or delete. The file path is fixed at construction; with no waypoint folder there is no
 * file, and changes then stay in memory only. The getters hand out the live maps, so changes made
 * through them show up in the next write.
 */
package journeymap.client.waypoint;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import journeymap.client.io.FileHandler;
import journeymap.common.Journeymap;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.nbt.waypoint.WaypointDAO;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2509;

/**
 * The world's local waypoint file (waypoints.dat in the waypoint folder), in the same NBT form as
 * the DAT export. It is read when made and written after each change.
 */
public class ClientWaypointDAO implements WaypointDAO
{
    public static final String FILE_NAME = "waypoints.dat";
    private final File file;
    private final Map<String, ClientWaypointImpl> waypoints = new LinkedHashMap<>();
    private final Map<String, WaypointGroupImpl> groups = new LinkedHashMap<>();

    public ClientWaypointDAO()
    {
        File dir = FileHandler.getWaypointDir();
        // A null folder leaves file null, which save and moveToBackup both check; load is reached
        // only when the file already exists.
        this.file = dir == null ? null : new File(dir, FILE_NAME);
        if (file != null && file.exists())
        {
            load();
        }
    }

    private void load()
    {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file)))
        {
            // The root holds a "groups" and a "waypoints" section, each walked below by its guid
            // keys.
            class_2487 root = class_2507.method_10627(in);
            class_2487 groupsTag = root.method_10562("groups");
            for (String guid : groupsTag.method_10541())
            {
                // An entry the codec cannot parse is skipped without a log line; the map key is
                // the parsed group's own guid, not the tag's key.
                WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.parse(class_2509.field_11560, groupsTag.method_10562(guid))
                        .result().ifPresent(g -> groups.put(g.getGuid(), g));
            }
            class_2487 waypointsTag = root.method_10562("waypoints");
            for (String guid : waypointsTag.method_10541())
            {
                // The cast holds because CODEC's read side always builds a ClientWaypointImpl.
                ClientWaypointImpl.CODEC.parse(class_2509.field_11560, waypointsTag.method_10562(guid))
                        .result().ifPresent(wp -> waypoints.put(wp.getGuid(), (ClientWaypointImpl) wp));
            }
        }
        catch (IOException e)
        {
            // A read error keeps whatever was parsed before it; the next save then writes only
            // those entries to the file.
            Journeymap.getLogger().error("Can't read waypoint file {}", file, e);
        }
    }

    @Override
    public Map<String, ClientWaypointImpl> getWaypoints()
    {
        return waypoints;
    }

    @Override
    public Map<String, WaypointGroupImpl> getGroups()
    {
        return groups;
    }

    public void saveWaypoint(ClientWaypointImpl waypoint)
    {
        // put replaces an entry with the same guid, so saving an edited waypoint updates it rather
        // than adding a second copy.
        waypoints.put(waypoint.getGuid(), waypoint);
        save();
    }

    public void deleteWaypoint(String guid)
    {
        waypoints.remove(guid);
        save();
    }

    public void saveGroup(WaypointGroupImpl group)
    {
        groups.put(group.getGuid(), group);
        save();
    }

    /**
     * The group's waypoints are deleted with it, or else moved to the default group.
     */
    public void deleteGroup(String guid, boolean deleteWaypoints)
    {
        groups.remove(guid);
        if (deleteWaypoints)
        {
            // removeIf on values() removes the matching entries from the map itself.
            waypoints.values().removeIf(wp -> guid.equals(wp.getGroupId()));
        }
        else
        {
            // Moved waypoints are changed in place; "journeymap_default" is also the group id that
            // ExternalWaypoints and WaypointParser assign.
            waypoints.values().stream().filter(wp -> guid.equals(wp.getGroupId())).forEach(wp -> wp.setGroupId("journeymap_default"));
        }
        save();
    }

    private void save()
    {
        if (file == null)
        {
            Journeymap.getLogger().warn("No world loaded: waypoints not saved");
            return;
        }
        // Creates a waypoint folder that does not exist yet; its result is not checked, and a
        // failure surfaces when the file is opened below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            // FileOutputStream truncates the file first, so the written file holds exactly the
            // current maps.
            WaypointExporter.writeDat(new ArrayList<WaypointImpl>(waypoints.values()), groups.values(), out);
        }
        catch (IOException e)
        {
            Journeymap.getLogger().error("Can't write waypoint file {}", file, e);
        }
    }

    /**
     * Moves the file aside (FILE_NAME.bak), once its content went to the server.
     */
    public void moveToBackup()
    {
        if (file == null || !file.exists())
        {
            return;
        }
        try
        {
            // REPLACE_EXISTING lets a later backup overwrite an earlier .bak; the in-memory maps
            // are kept, so a later save writes a new file.
            Files.move(file.toPath(), new File(file.getPath() + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            Journeymap.getLogger().error("Can't move waypoint file {} to backup", file, e);
        }
    }
}
