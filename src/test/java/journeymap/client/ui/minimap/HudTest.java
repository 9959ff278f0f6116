/*
 * Checks where the minimap lands in the HUD frame relative to the speed effect icon, which
 * waypoint labels the screen and world passes draw, and what the beacon pass leaves out. Setup
 * points the game directory at a temporary folder, initialises both entry points, puts a player
 * with the speed effect into an overworld level and keeps the active minimap properties. Teardown
 * sets the two properties a test may change to null and removes the level and player. frame
 * reduces one HUD draw to the order of map frame and effect icon.
 */
package journeymap.client.ui.minimap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import journeymap.client.JourneymapClient;
import journeymap.client.event.handlers.WaypointBeaconHandler;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointParser;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;
import journeymap.client.properties.MiniMapProperties;
import journeymap.common.Journeymap;

import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.client.main.ClientCommands;
import net.minecraft.client.main.ScreenCommands;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudTest
{
    @TempDir
    Path dir;
    private final class_310 mc = class_310.method_1551();
    private MiniMapProperties props;

    @BeforeEach
    void join()
    {
        mc.field_1697 = dir.toFile();
        new Journeymap().onInitialize();
        JourneymapClient.getInstance().onInitializeClient();
        props = JourneymapClient.getInstance().getActiveMiniMapProperties();
        mc.field_1687 = new class_638(class_1937.field_25179);
        mc.field_1724 = new class_746(mc.field_1687, new GameProfile(UUID.randomUUID(), "Me"), new class_634());
        // Gives the player the speed effect, whose icon frame and the icon test look for.
        ClientCommands.run("effect", "speed");
    }

    @AfterEach
    void leave()
    {
        props.hudRenderLayer.set(null);
        props.hideEffectIcons.set(null);
        mc.field_1687 = null;
        mc.field_1724 = null;
    }

    /** What one HUD frame draws: "map" for the minimap's frame, "effect" for an effect icon. */
    private List<String> frame()
    {
        // Draws are told apart by width, so any draw exactly MiniMap.SIZE + 2 wide counts as the
        // map.
        class_332 graphics = new class_332(mc);
        mc.field_1705.method_1753(graphics, 0f);
        return graphics.drawn().stream()
                .filter(d -> d.width() == MiniMap.SIZE + 2 || "minecraft:mob_effect/speed".equals(d.text()))
                .map(d -> d.width() == MiniMap.SIZE + 2 ? "map" : "effect").toList();
    }

    @Test
    void theMinimapIsDrawnOnceAtTheChosenLayer()
    {
        props.hudRenderLayer.set(MinimapHudRenderLayer.First);
        assertEquals(List.of("map", "effect"), frame());
        props.hudRenderLayer.set(MinimapHudRenderLayer.AfterEffects);
        assertEquals(List.of("effect", "map"), frame());
        props.hudRenderLayer.set(MinimapHudRenderLayer.Last);
        assertEquals(List.of("effect", "map"), frame());
        // The flag is switched back off right after this check, so later frames in the class draw
        // with it off.
        mc.field_1690.field_1866 = true;
        assertEquals(1, frame().stream().filter("map"::equals).count(), "with the debug screen shown it draws the minimap");
        mc.field_1690.field_1866 = false;
    }

    @Test
    void hiddenEffectIconsStillLeaveTheMinimapAfterThem()
    {
        props.hudRenderLayer.set(MinimapHudRenderLayer.AfterEffects);
        props.hideEffectIcons.set(true);
        assertEquals(List.of("map"), frame());
    }

    @Test
    void effectIconsBesideTheMinimapMoveLeftOfIt()
    {
        class_332 graphics = new class_332(mc);
        mc.field_1705.method_1753(graphics, 0f);
        class_332.Drawn icon = graphics.drawn().stream().filter(d -> "minecraft:mob_effect/speed".equals(d.text())).findFirst().orElseThrow();
        // MiniMap.left gives the map's left edge for the screen width; the icon must start at left
        // - 25 + 3, so with left at 300 it is at 278, and end before that edge.
        int left = MiniMap.left(graphics.method_51421());
        assertEquals(left - 25 + 3, icon.x());
        assertTrue(icon.x() + icon.width() < left);
    }

    @Test
    void screenShowsTheWaypointsOfTheDimensionThePlayerIsNowIn()
    {
        // A nether waypoint is saved while the level is still the overworld, then the level and
        // the player are moved to a class_638 built from field_25180 before the screen command
        // runs.
        ClientWaypointImpl wp = new ClientWaypointImpl(WaypointParser.parse("[name:Fort, x:30, y:0, z:0, dim:minecraft:the_nether]"));
        WaypointStore.getInstance().save(wp, true, WaypointScope.self());
        mc.field_1687 = new class_638(class_1937.field_25180);
        mc.field_1724.setLevel(mc.field_1687);
        ScreenCommands.run("screen", "");
        // The waypoint is removed before the assertion, which reads the frame the screen command
        // recorded.
        WaypointStore.getInstance().remove(wp, true, WaypointScope.self());
        assertTrue(mc.field_1705.lastFrame().drawn().stream().anyMatch(d -> d.text() != null && d.text().startsWith("Fort")));
    }

    @Test
    void aFrameDrawsTheLabelsInTheWorldPassButTheBeaconsOnlyPassLeavesThemOut()
    {
        ClientWaypointImpl wp = new ClientWaypointImpl(WaypointParser.parse("[name:Tower, x:30, y:0, z:0, dim:minecraft:overworld]"));
        WaypointStore.getInstance().save(wp, true, WaypointScope.self());
        // The finally block removes the waypoint even when an assertion fails, so it does not
        // reach other tests.
        try
        {
            class_332 beacons = new class_332(mc);
            // The beacon pass runs with true on its own graphics before ClientCommands.frame draws
            // a full frame; the beacon draws must hold a fill 256 tall and no text, while the
            // label with its 30m distance is found in the world pass.
            new WaypointBeaconHandler().onRenderWaypoints(beacons, true);
            ClientCommands.frame();
            assertTrue(beacons.drawn().stream().anyMatch(d -> d.kind().equals("fill") && d.height() == 256));
            assertTrue(beacons.drawn().stream().noneMatch(d -> d.kind().equals("text")));
            assertTrue(ClientCommands.worldPass().stream().anyMatch(d -> "Tower (30m)".equals(d.text())));
        }
        finally
        {
            WaypointStore.getInstance().remove(wp, true, WaypointScope.self());
        }
    }
}
