/*
 * Runs the mapping tasks against an in-memory world, and each test pumps the main-thread tasks by
 * hand. Each test starts in dimension field_25179 with field_1724 at 8,100,8 and mapping on. One
 * test follows chunk drawing into region image files, block updates, JmBlockAccess lookups and an
 * automap run. The other drives the delete and invalidate popups by their button text, and checks
 * that each touches only its own dimension's files unless queued with true. After every test,
 * mapping is stopped and field_1724 and field_1687 are cleared.
 */
package journeymap.client.task;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import journeymap.client.JourneymapClient;
import journeymap.client.event.handlers.ChunkMonitorHandler;
import journeymap.client.io.FileHandler;
import journeymap.client.io.RegionImageHandler;
import journeymap.client.model.map.MapType;
import journeymap.client.model.region.RegionCoord;
import journeymap.client.task.main.DeleteMapTask;
import journeymap.client.task.main.InvalidateLodsTask;
import journeymap.client.task.multi.MapRegionTask;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.ui.dialog.AutoMapPopup;
import journeymap.client.ui.dialog.DeleteMapPopup;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.client.world.JmBlockAccess;
import journeymap.common.Journeymap;

import net.minecraft.class_1011;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.client.main.ScreenCommands;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class MapTasksTest {
    @TempDir
    Path gameDir;

    final class_310 mc = class_310.method_1551();
    final JourneymapClient jm = JourneymapClient.getInstance();
    File worldDir;

    @BeforeEach
    void inWorld() {
        // Set first, so FileHandler resolves the world directory under the temporary folder.
        mc.field_1697 = gameDir.toFile();
        mc.method_1507(null);
        jm.getCoreProperties().splashViewed.set(Journeymap.JM_VERSION.toString());
        enter(class_1937.field_25179);
        // Read after entering, because the directory is worked out from field_1687 and field_1724.
        worldDir = FileHandler.getJMWorldDir(mc);
        jm.startMapping();
    }

    @AfterEach
    void leave() {
        // Mapping is stopped before the world fields are cleared.
        jm.stopMapping(true);
        mc.field_1724 = null;
        mc.field_1687 = null;
    }

    private void enter(class_5321<class_1937> dim) {
        mc.field_1687 = new class_638(dim);
        mc.field_1724 = new class_746(mc.field_1687, new GameProfile(UUID.randomUUID(), "Dev"), null);
        // The point 8,100,8 lies in chunk 0,0 of region 0,0.
        mc.field_1724.method_5814(8, 100, 8);
    }

    /**
     * Uses the day map type of the given dimension, the same type each image check reads.
     */
    private File image(class_5321<class_1937> dim, int rx, int rz) {
        return RegionImageHandler.getRegionImageFile(RegionCoord.fromRegionPos(worldDir, rx, rz, dim), MapType.day(dim));
    }

    /**
     * Each round runs the queued main-thread tasks, then sleeps 20 ms so work on other threads can
     * move on; n rounds give n chances.
     */
    private void ticks(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            jm.performMainThreadTasks();
            Thread.sleep(20);
        }
    }

    private void click(String text) {
        // ScreenCommands.run reports whether a button with that text was clicked, and the text
        // doubles as the failure message.
        assertTrue(ScreenCommands.run("click", text), text);
    }

    @Test
    void chunksAroundThePlayerAreDrawnByTheirTopBlockServedByJmBlockAccessAndAutomapRedrawsThemFromTheCache() throws Exception {
        ticks(1);
        File img = image(class_1937.field_25179, 0, 0);
        // Region -1,-1 exists too, so the area drawn around 8,8 reaches past the origin into
        // negative regions.
        assertTrue(image(class_1937.field_25179, -1, -1).isFile());
        try (class_1011 read = RegionImageHandler.readRegionImage(img)) {
            // Pixel 40,0 is drawn and pixel 48,0 is still empty, so the drawn area ends between
            // them.
            assertEquals(0xFF38B27F, read.method_4315(40, 0));
            assertEquals(0, read.method_4315(48, 0));
        }
        class_2338 water = new class_2338(1, -60, 1);
        // The block is changed directly in chunk 0,0 and then reported through onBlockUpdate.
        mc.field_1687.method_8497(0, 0).method_12010(water, class_2246.field_10382.method_9564(), false);
        ChunkMonitorHandler.getInstance().onBlockUpdate(mc.field_1687, water);
        // One tick is enough for the reported chunk to be redrawn and written.
        ticks(1);
        try (class_1011 read = RegionImageHandler.readRegionImage(img)) {
            assertEquals(0xFFFF4040, read.method_4315(1, 1));
        }
        class_2338 grass = new class_2338(-3, -61, 7);
        assertEquals(class_2246.field_10219.method_9564(), JmBlockAccess.INSTANCE.method_8320(grass));
        assertEquals(mc.field_1687.method_23753(grass).comp_349(), JmBlockAccess.INSTANCE.getBiome(grass));
        // Far outside the loaded chunks, the lookup gives an empty state rather than failing.
        assertTrue(JmBlockAccess.INSTANCE.method_8320(new class_2338(800, -61, 0)).method_26215());
        ticks(5);
        jm.stopMapping(true);
        assertTrue(img.delete());
        // With the image deleted and the player far from region 0,0, automap cannot redraw it from
        // the chunks around the player.
        mc.field_1724.method_5814(5000, 100, 5000);
        jm.startMapping();

        new AutoMapPopup().display();
        // This popup has no checkboxes.
        assertTrue(mc.field_1755.method_25396().stream().noneMatch(CheckBox.class::isInstance));
        click("Start");
        // Start closes the popup at once, and the work runs over the following ticks.
        assertNull(mc.field_1755);
        ticks(4);
        // Automapping leaves MapRegionTask on the day type of field_25179.
        assertEquals(MapType.day(class_1937.field_25179), MapRegionTask.MAP_TYPE);
        List<String> chat = mc.field_1705.method_1743().lines().stream().map(class_2561::getString).toList();
        // The chat must report the start, the last of the four regions and the finish.
        assertTrue(chat.contains("Automapping 4 regions"), chat::toString);
        assertTrue(chat.stream().anyMatch(l -> l.startsWith("Automapped region 4 of 4 (")), chat::toString);
        assertTrue(chat.stream().anyMatch(l -> l.startsWith("Automapping done: 4 regions")), chat::toString);
        assertTrue(img.isFile());
    }

    @Test
    void deleteAndInvalidateFromTheirPopupsTouchOnlyTheirDimension() throws Exception {
        // Two rounds let the overworld be mapped and Fullscreen's state take up the world
        // directory.
        ticks(2);
        assertEquals(worldDir, Fullscreen.state().getWorldDir());
        enter(class_1937.field_25180);
        ticks(2);
        File nether = image(class_1937.field_25180, 5, 5);
        File overworld = image(class_1937.field_25179, 0, 0);
        File lod = new File(overworld.getParentFile(), "lod1.jmd");
        File netherLod = new File(nether.getParentFile(), "lod3.jmm");
        // These files are created empty by hand; the checks look only at whether they exist.
        assertTrue(lod.createNewFile() && netherLod.createNewFile() && nether.createNewFile());

        new DeleteMapPopup().display();
        // Invalidating for this dimension removes only field_25180's level files and leaves region
        // images in place.
        click("Invalidate zoom levels");
        click("This dimension");
        assertNull(mc.field_1755);
        ticks(1);
        assertFalse(netherLod.exists());
        assertTrue(lod.exists() && nether.isFile());

        new DeleteMapPopup().display();
        click("This dimension");
        // Deleting asks for confirmation in a second popup before anything is removed.
        assertInstanceOf(AbstractPopupScreen.class, mc.field_1755);
        click("Delete 2");
        assertNull(mc.field_1755);
        // Deletion finishes within a single performMainThreadTasks call.
        jm.performMainThreadTasks();
        assertFalse(nether.exists());
        assertTrue(overworld.isFile() && lod.exists());

        // queue(true) reaches beyond the current dimension, field_25180, and removes the
        // overworld's level file.
        InvalidateLodsTask.queue(true);
        ticks(1);
        assertFalse(lod.exists());
        // In the same way, queue(true) deletes the field_25179 image even though the player is
        // still in field_25180.
        DeleteMapTask.queue(true);
        jm.performMainThreadTasks();
        assertFalse(overworld.exists());
    }
}
