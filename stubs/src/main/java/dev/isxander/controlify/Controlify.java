// Stand-in for Controlify's main class: the mod beside the game that starts the "controlify" entrypoints with its one
// controller and, each tick, hands the controller's input to the open screen's processor and the tick event.
package dev.isxander.controlify;

import java.util.List;
import java.util.Optional;

import dev.isxander.controlify.api.ControlifyApi;
import dev.isxander.controlify.api.entrypoint.ControlifyEntrypoint;
import dev.isxander.controlify.api.event.ControlifyEvents;
import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.screenop.ScreenProcessorProvider;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public class Controlify implements ControlifyApi {
    private static final Controlify INSTANCE = new Controlify();
    private final ControllerEntity controller = new ControllerEntity();

    public static Controlify instance() {
        return INSTANCE;
    }

    /** Stand-in helper: Controlify is loaded: it joins the mod list and runs each mod's "controlify" entrypoint. */
    public void start() {
        FabricLoader.getInstance().addMod("controlify", "Controlify", "2.0");
        List<ControlifyEntrypoint> entrypoints = FabricLoader.getInstance().getEntrypoints("controlify", ControlifyEntrypoint.class);
        entrypoints.forEach(e -> e.onControlifyPreInit(this));
        entrypoints.forEach(e -> e.onControlifyInit(this));
        entrypoints.forEach(e -> e.onControllersDiscovered(this));
    }

    @Override
    public InputMode currentInputMode() {
        // Fixed here; Controlify gives the mode last used.
        return InputMode.CONTROLLER;
    }

    @Override
    public Optional<ControllerEntity> getCurrentController() {
        // Never empty here; Controlify's is empty with no controller.
        return Optional.of(controller);
    }

    /** Stand-in helper: one tick: the open screen's processor and the tick event get the input, which then becomes the
     * previous state. */
    public void tick(class_310 minecraft) {
        if (minecraft.field_1755 != null) {
            ScreenProcessorProvider.provide(minecraft.field_1755).onControllerUpdate(controller);
        }
        ControlifyEvents.ACTIVE_CONTROLLER_TICKED.invoke(new ControlifyEvents.ActiveControllerTicked(controller));
        controller.update();
    }
}
