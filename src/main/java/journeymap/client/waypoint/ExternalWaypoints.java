package journeymap.client.waypoint;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import journeymap.client.data.WorldData;
import journeymap.client.io.FileHandler;
import journeymap.common.Journeymap;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_310;

/**
 * Waypoints another minimap mod keeps for the world being played: plain text files, one waypoint a
 * line, in one folder per dimension under XaeroWaypoints/WORLD or xaero/minimap/WORLD of the game
 * folder.
 */
public class ExternalWaypoints {
    /** The 16 chat colours the files refer to by index. */
    private static final int[] COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    /** The height given to a waypoint stored without one ("~"). */
    static final int UNKNOWN_Y = 64;

    /**
     * The parsed waypoints in folder and file order; load() never leaves this null.
     */
    private final List<ClientWaypointImpl> xaeroWaypoints;

    public ExternalWaypoints(List<ClientWaypointImpl> xaeroWaypoints) {
        this.xaeroWaypoints = xaeroWaypoints;
    }

    public boolean hasExternalWaypoints() {
        return !xaeroWaypoints.isEmpty();
    }

    public List<ClientWaypointImpl> getXaeroWaypoints() {
        return xaeroWaypoints;
    }

    /** Reads the files of the world being played; those of a server are named for its address. */
    public static ExternalWaypoints load() {
        class_310 mc = class_310.method_1551();
        // Nothing to read from: an empty result, never null.
        if (mc.field_1687 == null) {
            return new ExternalWaypoints(List.of());
        }
        // The socket address is cast to InetSocketAddress. Its host string names the folder, e.g.
        // Multiplayer_127.0.0.1.
        return load(FileHandler.getMinecraftDirectory(), mc.method_1496() ? WorldData.getWorldName(mc)
                : "Multiplayer_" + ((InetSocketAddress) mc.field_1724.field_3944.method_48296().method_10755()).getHostString());
    }

    public static ExternalWaypoints load(File gameDir, String worldName) {
        List<ClientWaypointImpl> found = new ArrayList<>();
        // Both layouts are read, the first one first, and their waypoints are added to one list.
        for (String root : new String[]{"XaeroWaypoints", "xaero/minimap"}) {
            File[] dimDirs = new File(gameDir, root + "/" + worldName).listFiles(File::isDirectory);
            // listFiles gives null for a missing folder, which is treated as empty.
            for (File dimDir : dimDirs == null ? new File[0] : dimDirs) {
                String dimension = dimensionOf(dimDir.getName());
                File[] files = dimDir.listFiles((dir, name) -> name.endsWith(".txt"));
                for (File file : files == null ? new File[0] : files) {
                    try {
                        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                            ClientWaypointImpl waypoint = parseLine(line, dimension);
                            if (waypoint != null) {
                                found.add(waypoint);
                            }
                        }
                    } catch (IOException e) {
                        // An unreadable file is skipped; the other files still load.
                        Journeymap.getLogger().warn("Can't read waypoint file {}: {}", file, e.getMessage());
                    }
                }
            }
        }
        return new ExternalWaypoints(found);
    }

    /** "dim%0" is the overworld, "dim%-1" the nether, "dim%1" the end, "dim%ns$path" is ns:path. */
    static String dimensionOf(String folder) {
        String id = folder.startsWith("dim%") ? folder.substring(4) : folder;
        // A folder name without the dim% prefix is used as it stands, e.g. ns$path becomes
        // ns:path.
        return switch (id) {
            case "0" -> "minecraft:overworld";
            case "-1" -> "minecraft:the_nether";
            case "1" -> "minecraft:the_end";
            default -> id.replace('$', ':');
        };
    }

    /**
     * One line "waypoint:name:initials:x:y:z:color:disabled:type:set:..." as a waypoint of the
     * default group, or null for any other line (comments, sets, broken numbers). A colon inside
     * the name is written "§§". The same line of a dimension gives the same guid each time.
     */
    public static ClientWaypointImpl parseLine(String line, String dimension) {
        // split drops trailing empty fields, so a line ending in empty fields can come out with
        // fewer than 10 parts and be rejected.
        String[] parts = line.trim().split(":");
        if (parts.length < 10 || !"waypoint".equals(parts[0])) {
            return null;
        }
        try {
            int x = Integer.parseInt(parts[3]);
            // "~" means no stored height.
            int y = "~".equals(parts[4]) ? UNKNOWN_Y : Integer.parseInt(parts[4]);
            int z = Integer.parseInt(parts[5]);
            int color = Integer.parseInt(parts[6]);
            // A name-based UUID of the dimension plus the trimmed line: reloading gives the same
            // guid, and changing any field gives a new one.
            WaypointImpl waypoint = new WaypointImpl(UUID.nameUUIDFromBytes((dimension + line.trim()).getBytes(StandardCharsets.UTF_8)).toString(), "journeymap",
                    parts[1].replace("§§", ":"), "journeymap_default");
            waypoint.setPos(x, y, z);
            waypoint.setPrimaryDimension(dimension);
            // floorMod keeps any index in 0..15, e.g. 17 becomes 1 and -1 becomes 15.
            waypoint.setColor(COLORS[Math.floorMod(color, COLORS.length)]);
            // The field is "disabled": "true" in any case turns the waypoint off, and anything
            // else leaves it on.
            waypoint.setEnabled(!Boolean.parseBoolean(parts[7]));
            return new ClientWaypointImpl(waypoint);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
