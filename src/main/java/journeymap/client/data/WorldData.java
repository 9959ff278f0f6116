package journeymap.client.data;

import journeymap.client.JourneymapClient;

import net.minecraft.class_310;
import net.minecraft.class_5218;

/**
 * Facts about the world being played.
 */
public class WorldData {
    /** The singleplayer world's folder name, else the server's world id (or "server"). */
    public static String getWorldName(class_310 mc) {
        if (mc.method_1496()) {
            return String.valueOf(mc.method_1576().method_27050(class_5218.field_24188).toAbsolutePath().normalize().getFileName());
        }
        String worldId = JourneymapClient.getInstance().getCurrentWorldId();
        return worldId != null ? worldId : "server";
    }
}
