/*
 * Turns controller input on the Fullscreen map screen into map actions;
 * Controlify.onControlifyPreInit registers this class as that screen's processor. The anonymous
 * listener reads the bindings from Controlify's static suppliers on each input callback. The right
 * stick pans the canvas, the shoulder buttons zoom, and the stick clicks create a waypoint or open
 * the popup menu. Waypoint creation and the popup menu act at the mouse position, with the virtual
 * mouse enabled. The static helpers convert that position into the GUI-scaled coordinates the
 * popup menu receives.
 */
package journeymap.compat.controlify;

import dev.isxander.controlify.api.bind.InputBinding;
import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.screenop.ScreenControllerEventListener;
import dev.isxander.controlify.screenop.ScreenProcessor;
import dev.isxander.controlify.utils.HoldRepeatHelper;
import dev.isxander.controlify.virtualmouse.VirtualMouseBehaviour;

import journeymap.client.ui.UIManager;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.client.ui.fullscreen.layer.WaypointLayer;
import journeymap.client.ui.fullscreen.menu.FullScreenPopupMenu;

import net.minecraft.class_1041;
import net.minecraft.class_2338;
import net.minecraft.class_310;

public class FullscreenProcessor extends ScreenProcessor<Fullscreen> {

    public FullscreenProcessor(Fullscreen screen) {
        super(screen);
        addEventListener(new ScreenControllerEventListener() {
            @Override
            public void onControllerInput(ControllerEntity controller) {
                InputBinding up = Controlify.MAP_UP.on(controller);
                InputBinding down = Controlify.MAP_DOWN.on(controller);
                InputBinding left = Controlify.MAP_LEFT.on(controller);
                InputBinding right = Controlify.MAP_RIGHT.on(controller);

                // Opposite directions subtract, and the difference is scaled by 16: right at 0.5
                // and left at 0 give x = 8, while both fully held give 0, so no move happens.
                float x = (right.analogueNow() - left.analogueNow()) * 16f;
                float y = (down.analogueNow() - up.analogueNow()) * 16f;
                if (x != 0 || y != 0) {
                    // Each action fetches the map through UIManager and skips itself if that
                    // returns null.
                    Fullscreen fullscreenMap = UIManager.INSTANCE.getOrOpenFullscreenMap();
                    if (fullscreenMap != null) {
                        fullscreenMap.moveCanvas(x, y);
                    }
                }

                // justPressed is true only on the press itself, so holding a shoulder button zooms
                // one step. Panning, by contrast, applies on every callback while the stick is
                // deflected.
                if (Controlify.ZOOM_OUT.on(controller).justPressed()) {
                    Fullscreen fullscreenMap = UIManager.INSTANCE.getOrOpenFullscreenMap();
                    if (fullscreenMap != null) {
                        fullscreenMap.zoomOut();
                    }
                }

                if (Controlify.ZOOM_IN.on(controller).justPressed()) {
                    Fullscreen fullscreenMap = UIManager.INSTANCE.getOrOpenFullscreenMap();
                    if (fullscreenMap != null) {
                        fullscreenMap.zoomIn();
                    }
                }

                if (Controlify.CREATE_WAYPOINT.on(controller).justPressed()) {
                    Fullscreen fullscreenMap = UIManager.INSTANCE.getOrOpenFullscreenMap();
                    if (fullscreenMap != null) {
                        fullscreenMap.createWaypointAtMouse();
                    }
                }

                if (Controlify.OPEN_CONTEXT.on(controller).justPressed()) {
                    Fullscreen fullscreenMap = UIManager.INSTANCE.getOrOpenFullscreenMap();
                    if (fullscreenMap != null) {
                        // The GUI-scaled position is floored and then cast, so 123.7 becomes 123,
                        // which gives the popup menu integer click coordinates.
                        double mouseX = Math.floor(getScaledXPos());
                        double mouseY = Math.floor(getScaledYPos());

                        FullScreenPopupMenu popupMenu = fullscreenMap.popupMenu;
                        class_2338 blockCoord = fullscreenMap.getBlockAtMouse();
                        popupMenu.setClickLoc((int) mouseX, (int) mouseY);
                        // A selected waypoint on the layer switches the menu to options for that
                        // waypoint; otherwise the basic options for the block under the mouse are
                        // shown.
                        if (WaypointLayer.selected != null) {
                            popupMenu.displayWaypointOptions(blockCoord, WaypointLayer.selected);
                        } else {
                            popupMenu.displayBasicOptions(blockCoord);
                        }

                        popupMenu.resetPass();
                    }
                }
            }
        });
    }

    @Override
    protected HoldRepeatHelper createHoldRepeatHelper() {
        return new HoldRepeatHelper(0, 0);
    }

    @Override
    public VirtualMouseBehaviour virtualMouseBehaviour() {
        return VirtualMouseBehaviour.ENABLED;
    }

    // Converts the raw mouse position into GUI-scaled coordinates
    public static double getScaledXPos() {
        class_1041 window = class_310.method_1551().method_22683();
        double x = class_310.method_1551().field_1729.method_1603();
        // Multiplies by method_4486 and divides by method_4480: with 960 and 1920, a raw x of 800
        // gives 400. A zero method_4480 yields an infinite or NaN result.
        return x * window.method_4486() / window.method_4480();
    }

    public static double getScaledYPos() {
        class_1041 window = class_310.method_1551().method_22683();
        double y = class_310.method_1551().field_1729.method_1604();
        // Same conversion on the vertical axis, using method_4502 over method_4507.
        return y * window.method_4502() / window.method_4507();
    }

}
