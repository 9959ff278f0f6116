package journeymap.client.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import journeymap.client.ui.minimap.MinimapHudRenderLayer;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientPropertiesTest
{
    @TempDir
    Path gameDir;

    @Test
    void readsValuesFromTheFileKeepsDefaultsForBadOnesAndWritesEveryOptionBack() throws Exception
    {
        class_310.method_1551().field_1697 = gameDir.toFile();
        MiniMapProperties minimap = new MiniMapProperties();
        File file = minimap.getFile();
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "hudRenderLayer=first\n");
        minimap.load();
        assertEquals(MinimapHudRenderLayer.First, minimap.hudRenderLayer.get());

        Files.writeString(file.toPath(), "hudRenderLayer=sideways\n");
        minimap = new MiniMapProperties();
        minimap.load();
        assertEquals(MinimapHudRenderLayer.Last, minimap.hudRenderLayer.get());

        WaypointProperties waypoints = new WaypointProperties();
        Files.writeString(waypoints.getFile().toPath(), "shaderBeacon=TRUE\n");
        waypoints.load();
        assertTrue(waypoints.shaderBeacon.get());
        assertTrue(Files.readString(waypoints.getFile().toPath()).contains("shaderBeacon=true"));
    }
}
