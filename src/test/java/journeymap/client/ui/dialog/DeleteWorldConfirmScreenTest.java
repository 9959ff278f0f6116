/*
 * Checks the confirmation shown before a world is deleted. Setup makes a Castle world folder
 * holding level.dat and a map-data folder under the temporary game directory, opens the world list
 * with ClientCommands, selects the entry by clicking a screen position and presses Delete. Each
 * test then answers the confirmation and checks which folders remain and that a class_526 screen
 * is shown afterwards.
 */
package journeymap.client.ui.dialog;

import java.io.File;

import net.minecraft.class_310;
import net.minecraft.class_526;
import net.minecraft.client.main.ClientCommands;
import net.minecraft.client.main.ScreenCommands;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class DeleteWorldConfirmScreenTest
{
    @TempDir
    File game;
    private final class_310 mc = class_310.method_1551();
    private File world;
    private File mapData;

    @BeforeEach
    void askToDelete() throws Exception
    {
        mc.field_1697 = game;
        world = new File(game, "Castle");
        // The map data lives under journeymap/data/sp/Castle, matching the world folder's name;
        // the first test expects the Castle folder itself, the parent of overworld, to be gone.
        mapData = new File(game, "journeymap/data/sp/Castle/overworld");
        assertTrue(world.mkdirs() && mapData.mkdirs() && new File(world, "level.dat").createNewFile());
        ClientCommands.run("worlds", "");
        ScreenCommands.run("click", "@320,60");
        ScreenCommands.run("click", "Delete");
        assertInstanceOf(DeleteWorldConfirmScreen.class, mc.field_1755);
    }

    @Test
    void deleteRemovesTheWorldAndItsMapDataWhileTicked()
    {
        ScreenCommands.run("click", "Delete 2");
        assertFalse(world.exists());
        assertFalse(mapData.getParentFile().exists());
        assertInstanceOf(class_526.class, mc.field_1755);
    }

    @Test
    void untickingKeepsTheMapData()
    {
        ScreenCommands.run("click", "map data");
        ScreenCommands.run("click", "Delete 2");
        assertFalse(world.exists());
        assertTrue(mapData.exists());
    }

    @Test
    void cancelDeletesNothingAndReturnsToTheList()
    {
        ScreenCommands.run("click", "Cancel");
        assertTrue(world.exists());
        assertTrue(mapData.exists());
        assertInstanceOf(class_526.class, mc.field_1755);
    }
}
