package journeymap.client.io;

import java.io.File;
import java.nio.file.Path;

import journeymap.client.JourneymapClient;
import journeymap.common.JM;

import net.minecraft.class_310;
import net.minecraft.class_5218;

/**
 * Where the mod keeps its files in the game folder.
 */
public class FileHandler
{
    public static File getMinecraftDirectory()
    {
        return class_310.method_1551().field_1697;
    }

    /**
     * The mod's folder for the world being played: data/sp/WORLD for a singleplayer world (its
     * folder name), data/mp/ID for a server (the world id, if one was set); null outside a world.
     */
    public static File getJMWorldDir(class_310 mc)
    {
        if (mc.field_1687 == null)
        {
            return null;
        }
        File data = new File(getMinecraftDirectory(), JM.MOD_ID + "/data");
        if (mc.method_1496())
        {
            Path world = mc.method_1576().method_27050(class_5218.field_24188).toAbsolutePath().normalize();
            return new File(data, "sp/" + world.getFileName());
        }
        String worldId = JourneymapClient.getInstance().getCurrentWorldId();
        return new File(data, "mp/" + (worldId != null ? worldId : "server"));
    }

    public static File getWaypointDir()
    {
        return getWaypointDir(getJMWorldDir(class_310.method_1551()));
    }

    public static File getWaypointDir(File jmWorldDir)
    {
        return jmWorldDir == null ? null : new File(jmWorldDir, "waypoints");
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file)
    {
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                delete(child);
            }
        }
        return file.delete();
    }
}
