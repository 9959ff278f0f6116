package journeymap.client.io;

import java.io.File;

import net.minecraft.class_310;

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
