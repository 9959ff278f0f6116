/*
 * Exercises the fullscreen map in a joined world: opening, panning and zooming, the click menu and
 * waypoint creation, drawing of region tiles, waypoint labels and server polygon overlays, the
 * top-bar dialogs, the map's own close key and its chat line. centerX and scale recover the view
 * from screenX alone, so assertions need no internal fields. Once per class the render thread is
 * set to a separate thread; each test joins a world through WaypointEditorTest, initialises the
 * client and stores the current version as the viewed splash, and teardown leaves the world and
 * clears server overlays.
 */
package journeymap.client.ui.fullscreen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import journeymap.api.v2.common.Context;
import journeymap.api.v2.server.overlay.OverlayPoints;
import journeymap.api.v2.server.overlay.OverlayPolygon;
import journeymap.api.v2.server.overlay.OverlayShapeProps;
import journeymap.api.v2.server.overlay.ServerPolygon;
import journeymap.client.JourneymapClient;
import journeymap.client.event.handlers.KeybindingHandler;
import journeymap.client.io.FileHandler;
import journeymap.client.model.map.MapType;
import journeymap.client.model.region.ImageHolder;
import journeymap.client.model.region.RegionCoord;
import journeymap.client.model.region.RegionImageSet;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.dialog.AutoMapPopup;
import journeymap.client.ui.dialog.DeleteMapPopup;
import journeymap.client.ui.dialog.about.AboutScreen;
import journeymap.client.ui.dialog.import_export.ImportExportPopup;
import journeymap.client.ui.waypointmanager.WaypointManager;
import journeymap.client.ui.fullscreen.layer.WaypointLayer;
import journeymap.client.ui.waypointmanager.waypoint.WaypointEditor;
import journeymap.client.ui.waypointmanager.waypoint.WaypointEditorTest;
import journeymap.common.Journeymap;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.client.main.ClientCommands;
import net.minecraft.client.main.ScreenCommands;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

public class FullscreenTest {
    @TempDir
    Path gameDir;

    final class_310 mc = class_310.method_1551();

    @BeforeAll
    static void renderThreadElsewhere() throws InterruptedException {
        // initRenderThread runs on a short-lived thread that is joined at once, so that thread,
        // not the test thread, is registered as the render thread.
        Thread t = new Thread(RenderSystem::initRenderThread);
        t.start();
        t.join();
    }

    @BeforeEach
    void inWorld() {
        WaypointEditorTest.joinWorld(gameDir);
        JourneymapClient.getInstance().onInitializeClient();
        JourneymapClient.getInstance().getCoreProperties().splashViewed.set(Journeymap.JM_VERSION.toString());
    }

    @AfterEach
    void leave() {
        WaypointEditorTest.leaveWorld();
        // Overlays a test put in the packet handler are removed, so they do not draw in the next
        // test.
        JourneymapClient.getInstance().getPacketHandler().getOverlays().clear();
    }

    /** The block column at the middle of the map, read from where the map draws blocks. */
    public static double centerX(Fullscreen map) {
        // Example: at 1 pixel a block with screenX(0) at width/2 - 10.5, this gives 10.5.
        return (map.field_22789 / 2.0 - map.screenX(0)) / scale(map);
    }

    /** Screen pixels a block. */
    public static double scale(Fullscreen map) {
        return map.screenX(1) - map.screenX(0);
    }

    @Test
    void mapOpensPansZoomsCreatesAWaypointAtTheMouseAndOffersItsOptions() {
        Fullscreen map = UIManager.INSTANCE.getOrOpenFullscreenMap();
        assertSame(map, mc.field_1755);
        assertSame(map, UIManager.INSTANCE.getOrOpenFullscreenMap());
        // The map opens centred on block column 10.5, the middle of block 10.
        assertEquals(10.5, centerX(map));

        // After one wheel step of 1, the scale is asserted at 2 pixels a block.
        map.method_25401(10, 10, 1);
        assertEquals(2.0, scale(map));
        // Dragging 20 pixels right at 2 pixels a block pans the centre 10 blocks toward lower x,
        // from 10.5 to 0.5.
        ScreenCommands.run("drag", "100,100 120,90");
        assertEquals(10.5 - 10, centerX(map));
        assertEquals(-15.5, (map.field_22790 / 2.0 - map.screenY(0)) / scale(map));
        // Ten zoomOut calls reach the floor, where the scale stays at 2 to the power MIN_ZOOM.
        for (int i = 0; i < 10; i++) {
            map.zoomOut();
        }
        assertEquals(Math.pow(2, Fullscreen.MIN_ZOOM), scale(map));

        // One zoomIn per level from MIN_ZOOM up to 0 brings the scale back to 1 pixel a block,
        // which the coordinates below depend on.
        for (int i = Fullscreen.MIN_ZOOM; i < 0; i++) {
            map.zoomIn();
        }
        map.centerOn(100, -50);
        // Centred on 100,-50 at 1 pixel a block, a point 32 pixels right and 16 up of the middle
        // is block 132,-66, the values the editor fields must show.
        double x = map.field_22789 / 2.0 + 32, y = map.field_22790 / 2.0 - 16;
        // A click with button 1 here opens the popup menu.
        map.method_25402(x, y, 1);
        assertTrue(map.popupMenu.isShowing());
        assertTrue(ScreenCommands.run("click", "Create waypoint here"));
        assertInstanceOf(WaypointEditor.class, mc.field_1755);
        assertFalse(map.popupMenu.isShowing());
        List<String> values = WaypointEditorTest.widgets(mc.field_1755, class_342.class).stream().map(class_342::method_1882).toList();
        assertTrue(values.containsAll(List.of("132, -66", "132", "64", "-66")), values.toString());
        ScreenCommands.run("click", "Save");
        // Saving returns to the same map instance.
        assertSame(map, mc.field_1755);

        class_332 graphics = new class_332(mc);
        map.method_25394(graphics, -1, -1, 0);
        // The new waypoint's label, its name 132, -66, is drawn in the next frame.
        assertTrue(graphics.drawn().stream().anyMatch(d -> "132, -66".equals(d.text())));
        // A click 2 pixels right and 1 up of the creation point still hits the waypoint, so the
        // menu offers Edit waypoint first.
        map.method_25402(x + 2, y - 1, 1);
        assertEquals("132, -66", WaypointLayer.selected.getName());
        assertEquals("Edit waypoint", map.popupMenu.method_25396().get(0).method_25369().getString());
        // Hiding the waypoint on the map removes its label from the next frame.
        WaypointLayer.selected.getSettings().setShowOnMap(false);
        graphics = new class_332(mc);
        map.method_25394(graphics, -1, -1, 0);
        assertTrue(graphics.drawn().stream().noneMatch(d -> "132, -66".equals(d.text())));
        // A click 40 pixels away on both axes hits no waypoint, clearing the selection and
        // bringing back Create waypoint here as the first item.
        map.method_25402(x - 40, y + 40, 1);
        assertNull(WaypointLayer.selected);
        assertEquals("Create waypoint here", map.popupMenu.method_25396().get(0).method_25369().getString());
        // The menu is opened at 30,8 so it lies over the top bar, and the click at 35,12 falls
        // where both are.
        map.method_25402(30, 8, 1);
        ScreenCommands.run("click", "@35,12");
        assertInstanceOf(WaypointEditor.class, mc.field_1755, "the menu over the top bar's buttons takes the click");
    }

    @Test
    void mapDrawsTheRegionImagesTheWaypointsAndTheServerOverlays() throws Exception {
        // One block colour is written into region 0,0's day image and saved, so the map has a tile
        // to load for that region.
        RegionCoord rc = RegionCoord.fromRegionPos(FileHandler.getJMWorldDir(mc), 0, 0, class_1937.field_25179);
        ImageHolder holder = new RegionImageSet(rc).getHolder(MapType.day(class_1937.field_25179));
        holder.setBlockColor(0, 0, 0x102030);
        holder.writeToDisk();
        holder.close();
        // The outer square spans 0 to 16 on both axes and the hole 4 to 12, each given as four
        // corners made by method_8331.
        List<Long> square = List.of(class_1923.method_8331(0, 0), class_1923.method_8331(16, 0), class_1923.method_8331(16, 16), class_1923.method_8331(0, 16));
        List<Long> hole = List.of(class_1923.method_8331(4, 4), class_1923.method_8331(4, 12), class_1923.method_8331(12, 12), class_1923.method_8331(12, 4));
        // The props give the colour 0x0000FF with 0.2f, the Fullscreen context for every map type,
        // and the label claim that the last assertion looks for.
        OverlayShapeProps props = new OverlayShapeProps(0x0000FF, 0.2f, 0x0000FF, 0f, 0f, 1000, 2, 16384,
                EnumSet.of(Context.UI.Fullscreen), EnumSet.allOf(Context.MapType.class), "claim", null);
        JourneymapClient.getInstance().getPacketHandler().getOverlays().put("test", Map.of("o",
                new ServerPolygon("o", class_1937.field_25179, List.of(new OverlayPolygon(new OverlayPoints(square), List.of(new OverlayPoints(hole)))), props)));
        Fullscreen map = UIManager.INSTANCE.getOrOpenFullscreenMap();
        map.zoomOut();

        class_332 graphics = new class_332(mc);
        // The tile appears only after some delay, so frames are redrawn every 20 ms, up to 100
        // times, until the lod1 texture for region 0.0 is drawn.
        for (int i = 0; i < 100 && graphics.drawn().stream().noneMatch(d -> "journeymap:region/day/overworld/0.0/lod1".equals(d.text())); i++) {
            Thread.sleep(20);
            graphics = new class_332(mc);
            map.method_25394(graphics, -1, -1, 0);
        }
        // Block 0,0 in rounded screen pixels; the tile and the overlay fill must both start there.
        int left = Math.round((float) map.screenX(0)), top = Math.round((float) map.screenY(0));
        assertTrue(graphics.drawn().stream().anyMatch(d -> "journeymap:region/day/overworld/0.0/lod1".equals(d.text()) && d.x() == left && d.y() == top && d.width() == 256));
        assertTrue(graphics.drawn().stream().anyMatch(d -> "fill".equals(d.kind()) && d.x() == left && d.y() == top && d.width() == 8
                && (d.color() & 0xFFFFFF) == 0x0000FF && d.color() >>> 24 < 0x80));
        // The widths fit half a pixel a block: the 16-block square is 8 pixels wide, and on the
        // row 4 pixels down, block 8, the hole from 4 to 12 splits the fill into pieces starting
        // at left and at left + 6, block 12.
        List<class_332.Drawn> holeRow = graphics.drawn().stream().filter(d -> "fill".equals(d.kind()) && d.y() == top + 4 && d.x() >= left && d.x() < left + 8).toList();
        assertEquals(List.of(left, left + 6), holeRow.stream().map(class_332.Drawn::x).toList());
        assertTrue(graphics.drawn().stream().anyMatch(d -> "claim".equals(d.text())));
    }

    @Test
    void buttonsOpenTheWaypointManagerAndTheMapDialogs() {
        Fullscreen map = UIManager.INSTANCE.getOrOpenFullscreenMap();
        // Each top-bar label is paired with the screen class its click must open.
        Map<String, Class<?>> opens = Map.of("Waypoints", WaypointManager.class, "Automap", AutoMapPopup.class,
                "Delete map", DeleteMapPopup.class, "Import / export", ImportExportPopup.class, "About", AboutScreen.class);
        opens.forEach((button, screen) -> {
            // The map is shown again before each click and the opened screen closed after it, so
            // every button is tried from the map.
            mc.method_1507(map);
            ScreenCommands.run("click", button);
            assertInstanceOf(screen, mc.field_1755, button);
            mc.field_1755.method_25419();
        });
    }

    @Test
    void theMapClosesOnItsOwnKey() {
        UIManager.INSTANCE.getOrOpenFullscreenMap();
        // Sending the key from kbFullscreen.method_1431() while the map is open leaves no screen.
        ClientCommands.run("key", KeybindingHandler.kbFullscreen.method_1431());
        assertNull(mc.field_1755);
    }

    @Test
    void chatShowsSendsOnEnterAndEscapeHidesItBeforeClosingTheMap() {
        Fullscreen map = UIManager.INSTANCE.getOrOpenFullscreenMap();
        // A typed x and a 257 press come before the message; only hello map, typed after them,
        // ends up in the last chat line as <Me> hello map.
        map.method_25400('x', 0);
        map.method_25404(257, 0, 0);
        for (char c : "hello map".toCharArray()) {
            map.method_25400(c, 0);
        }
        map.method_25404(257, 0, 0);
        List<net.minecraft.class_2561> lines = mc.field_1705.method_1743().lines();
        assertEquals("<Me> hello map", lines.get(lines.size() - 1).getString());

        // After another 257 and a typed a, one 256 press keeps the map open and a second one
        // closes it.
        map.method_25404(257, 0, 0);
        map.method_25400('a', 0);
        map.method_25404(256, 0, 0);
        assertSame(map, mc.field_1755);
        map.method_25404(256, 0, 0);
        assertNull(mc.field_1755);
    }
}
