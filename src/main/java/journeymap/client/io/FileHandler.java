package journeymap.client.io;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import journeymap.common.Journeymap;

import net.minecraft.class_310;

/**
 * The mod's files: its folder in the game folder, the map data of each world and the message files it ships.
 */
public class FileHandler {
    public static File getMinecraftDirectory() {
        return class_310.method_1551().field_1697;
    }

    /**
     * The map data folder of a singleplayer world, by the world's folder name.
     */
    private static File getJMWorldDirForLevelId(String levelId) {
        return new File(getMinecraftDirectory(), "journeymap/data/sp/" + levelId);
    }

    public static boolean deleteJMWorldDirForLevelId(String levelId) {
        File dir = getJMWorldDirForLevelId(levelId);
        if (!dir.exists()) {
            return false;
        }
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            Journeymap.getLogger().error("Could not delete map data {}: {}", dir, e.toString());
        }
        return !dir.exists();
    }

    /**
     * A message file shipped with the mod (assets/journeymap/lang/message/NAME-en_us.json) read into the model
     * class, or null when it is missing or unreadable.
     */
    public static <T> T getMessageModel(Class<T> model, String name) {
        String path = "assets/journeymap/lang/message/" + name + "-en_us.json";
        try (InputStream in = FileHandler.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                Journeymap.getLogger().warn("Missing message file {}", path);
                return null;
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), model);
        } catch (Exception e) {
            Journeymap.getLogger().error("Could not read message file {}: {}", path, e.toString());
            return null;
        }
    }
}
