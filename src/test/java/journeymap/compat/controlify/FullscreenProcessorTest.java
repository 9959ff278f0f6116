/*
 * Drives the fullscreen map through Controlify with simulated pad input, checking the registered
 * bindings and their context, stick panning, shoulder zoom, the popup menu and the waypoint
 * editor. Controlify is started once, after ClientWaypointFactoryImpl is installed as the waypoint
 * factory. Before each test, method_1507(null) is called, splashViewed is set to the current
 * version, and a new class_638 and a class_746 for a profile named Dev at 8, 70, 8 are put on the
 * client. leave() calls method_1507(null) again and clears both. Input goes through the "pad"
 * client command.
 */
package journeymap.compat.controlify;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import dev.isxander.controlify.api.bind.ControlifyBindApi;
import dev.isxander.controlify.bindings.BindContext;
import dev.isxander.controlify.controller.input.GamepadInputs;
import dev.isxander.controlify.controller.input.Input;
import dev.isxander.controlify.screenop.ScreenProcessorProvider;
import dev.isxander.controlify.virtualmouse.VirtualMouseBehaviour;

import journeymap.client.JourneymapClient;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.client.ui.fullscreen.FullscreenTest;
import journeymap.client.ui.waypointmanager.waypoint.WaypointEditor;
import journeymap.common.Journeymap;
import journeymap.common.helpers.FabricClientHooks;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.client.main.ClientCommands;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class FullscreenProcessorTest {
    /**
     * inWorld and leave set and clear fields on this instance around each test.
     */
    final class_310 mc = class_310.method_1551();

    @BeforeAll
    static void controlifyStarts() {
        journeymap.api.v2.common.waypoint.WaypointFactory.setImpl(journeymap.api.client.waypoint.ClientWaypointFactoryImpl.instance);
        dev.isxander.controlify.Controlify.instance().start();
    }

    @BeforeEach
    void inWorld() {
        mc.method_1507(null);
        JourneymapClient.getInstance().getCoreProperties().splashViewed.set(Journeymap.JM_VERSION.toString());
        mc.field_1687 = new class_638(class_1937.field_25179);
        mc.field_1724 = new class_746(mc.field_1687, new GameProfile(UUID.randomUUID(), "Dev"), null);
        mc.field_1724.method_5814(8, 70, 8);
    }

    @AfterEach
    void leave() {
        mc.method_1507(null);
        mc.field_1724 = null;
        mc.field_1687 = null;
    }

    /** The input is set to the value for one tick of the game's controller, then let go. */
    private void press(class_2960 input, float value) {
        ClientCommands.run("pad", input.method_12832() + " " + value);
        // Sending 0 afterwards means the next press of the same input starts from a released
        // state.
        ClientCommands.run("pad", input.method_12832() + " 0");
    }

    @Test
    void bindingsAreRegisteredInTheFullscreenContextAndTheRadialOpensTheMap() {
        assertTrue(Controlify.hasController());
        // Eight bindings, the same count the key help test expects as lines.
        assertEquals(8, Controlify.CONTROLS_MAP.size());
        BindContext context = ControlifyBindApi.get().contexts().get(0);
        assertEquals("journeymap:fullscreen_controller_context", context.id().toString());
        // The context stays inactive until the map opens.
        assertFalse(context.isActive(mc));
        assertTrue(Controlify.CONTROLS_MAP.values().stream().allMatch(b -> b.contexts().equals(List.of(context))));
        assertEquals(GamepadInputs.LEFT_SHOULDER_BUTTON, Controlify.ZOOM_IN.defaultInput().id());
        // OPEN_MAP_RADIAL has no default input, so the test binds dpad_up to it before pressing.
        assertNull(Controlify.OPEN_MAP_RADIAL.defaultInput());
        assertNotNull(Controlify.OPEN_MAP_RADIAL.radialIcon());

        class_2960 chosen = new class_2960("controlify", "button/dpad_up");
        Controlify.OPEN_MAP_RADIAL.setInput(new Input(chosen));
        press(chosen, 1);
        assertInstanceOf(Fullscreen.class, mc.field_1755);
        assertTrue(context.isActive(mc));
    }

    @Test
    void stickPansShouldersZoomAndStickButtonsCreateAWaypointOrOpenTheMenu() {
        Fullscreen map = UIManager.INSTANCE.getOrOpenFullscreenMap();
        assertEquals(VirtualMouseBehaviour.ENABLED, ScreenProcessorProvider.provide(map).virtualMouseBehaviour());
        press(GamepadInputs.RIGHT_STICK_AXIS_RIGHT, 1);
        // A full push for one tick moves the centre from 8.5 to 24.5, i.e. 16 blocks east.
        assertEquals(8.5 + 16, FullscreenTest.centerX(map));
        press(GamepadInputs.RIGHT_STICK_AXIS_UP, 0.5f);
        // A half push moves 8 blocks, so the pan scales with the stick value: 16 at 1, 8 at 0.5.
        assertEquals(map.field_22790 / 2.0 + 8, map.screenY(8.5), "the stick moves the map's centre 8 blocks north");

        ClientCommands.run("pad", "button/left_shoulder 1");
        // Two ticks at 1 with no release between them; the scale must then be 2.0, and one right
        // shoulder press brings it back to 1.0.
        ClientCommands.run("pad", "button/left_shoulder 1");
        assertEquals(2.0, FullscreenTest.scale(map));
        press(GamepadInputs.RIGHT_SHOULDER_BUTTON, 1);
        assertEquals(1.0, FullscreenTest.scale(map));

        mc.field_1729.setPos(400, 200);
        press(GamepadInputs.LEFT_STICK_BUTTON, 1);
        assertTrue(map.popupMenu.isShowing());
        // After the mouse is placed at 400, 200, the first popup child must report 200 from
        // method_46426.
        assertEquals(200, map.popupMenu.method_25396().get(0).method_46426());

        press(GamepadInputs.RIGHT_STICK_BUTTON, 1);
        assertInstanceOf(WaypointEditor.class, mc.field_1755);
    }

    @Test
    void keyHelpListsEachBindingWithItsInputOnceControlifyIsThere() {
        FabricClientHooks hooks = new FabricClientHooks();
        assertTrue(hooks.hasController());
        List<String> lines = hooks.getControllerKeybindLines().stream()
                .map(l -> l.method_15442().getString() + " " + l.method_15441().getString()).toList();
        assertEquals(8, lines.size());
        assertTrue(lines.contains("[button/left_shoulder] Zoom the map in"), lines.toString());
        assertTrue(lines.contains("[axis/right_stick_up] Pan the map north"));
    }
}
