package journeymap.client.io;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import journeymap.client.JourneymapClient;
import journeymap.common.JM;
import journeymap.common.Journeymap;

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
     * folder name), data/mp/ID for a server (the world id, if one was set, with every character but
     * letters, digits, '.', '-' and '_' made '_'); null outside a world.
     */
    public static File getJMWorldDir(class_310 mc)
    {
        // No level means no world, so this returns null, and getWaypointDir passes that null on.
        if (mc.field_1687 == null)
        {
            return null;
        }
        File data = new File(getMinecraftDirectory(), JM.MOD_ID + "/data");
        if (mc.method_1496())
        {
            // normalize() drops a trailing ".", so getFileName is the folder's own name, e.g.
            // .../saves/Foo/. gives sp/Foo.
            Path world = mc.method_1576().method_27050(class_5218.field_24188).toAbsolutePath().normalize();
            return new File(data, "sp/" + world.getFileName());
        }
        String worldId = JourneymapClient.getInstance().getCurrentWorldId();
        // E.g. the world id "a b/c" gives mp/a_b_c. With no id, every server shares mp/server.
        return new File(data, "mp/" + (worldId != null ? worldId.replaceAll("[^\\w.-]", "_") : "server"));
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
        // listFiles returns null for a plain file or an unlistable folder; then only the file
        // itself is deleted.
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                // Failures on children are ignored. The folder's own delete then fails and returns
                // false.
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Deletes the mod's folder of a singleplayer world, by the world's folder name.
     */
    public static boolean deleteJMWorldDirForLevelId(String levelId)
    {
        File dir = new File(getMinecraftDirectory(), JM.MOD_ID + "/data/sp/" + levelId);
        // Returns false when the folder doesn't exist.
        return dir.exists() && delete(dir);
    }

    /**
     * A message file shipped with the mod (assets/journeymap/lang/message/NAME-en_us.json) read into
     * the model class; null when it is missing or unreadable.
     */
    public static <T> T getMessageModel(Class<T> model, String name)
    {
        String path = "assets/" + JM.MOD_ID + "/lang/message/" + name + "-en_us.json";
        try (InputStream in = FileHandler.class.getClassLoader().getResourceAsStream(path))
        {
            // A missing resource returns null without logging; only read and parse errors are
            // logged.
            return in == null ? null : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), model);
        }
        catch (Exception e)
        {
            Journeymap.getLogger().error("Can't read message file {}: {}", path, e.toString());
            return null;
        }
    }
}
