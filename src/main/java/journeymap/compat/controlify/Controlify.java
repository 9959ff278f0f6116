/*
 * Registers gamepad bindings for the fullscreen map with the Controlify API and keeps their
 * handles for other classes. Pre-init registers FullscreenProcessor as the processor for
 * Fullscreen. It also creates a bind context that holds only while field_1755 is a Fullscreen,
 * adds eight map bindings in that context, and adds one radial-menu binding that opens the map.
 * The static suppliers stay null until pre-init runs, so FullscreenProcessor must not read them
 * earlier. Separately, onControllersDiscovered stores the API instance that hasController
 * consults.
 */
package journeymap.compat.controlify;

import dev.isxander.controlify.api.ControlifyApi;
import dev.isxander.controlify.api.bind.ControlifyBindApi;
import dev.isxander.controlify.api.bind.InputBindingBuilder;
import dev.isxander.controlify.api.bind.InputBindingSupplier;
import dev.isxander.controlify.api.entrypoint.ControlifyEntrypoint;
import dev.isxander.controlify.api.event.ControlifyEvents;
import dev.isxander.controlify.bindings.BindContext;
import dev.isxander.controlify.bindings.RadialIcons;
import dev.isxander.controlify.controller.input.GamepadInputs;
import dev.isxander.controlify.screenop.ScreenProcessorProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import journeymap.client.ui.UIManager;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.common.helper.JMResourceLocation;

import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5250;

public class Controlify implements ControlifyEntrypoint {
    /**
     * Assigned once in onControlifyPreInit and null before it; FullscreenProcessor dereferences
     * these on every controller input.
     */
    public static InputBindingSupplier MAP_UP;
    public static InputBindingSupplier MAP_DOWN;
    public static InputBindingSupplier MAP_LEFT;
    public static InputBindingSupplier MAP_RIGHT;
    public static InputBindingSupplier ZOOM_IN;
    public static InputBindingSupplier ZOOM_OUT;
    public static InputBindingSupplier CREATE_WAYPOINT;
    public static InputBindingSupplier OPEN_CONTEXT;
    public static InputBindingSupplier OPEN_MAP_RADIAL;

    /**
     * Filled only by registerBinding and keyed by the journeymap id, so it holds the eight
     * fullscreen bindings but not OPEN_MAP_RADIAL; registering the same path twice would replace
     * the earlier entry.
     */
    public static final Map<class_2960, InputBindingSupplier> CONTROLS_MAP = new HashMap<>();

    public static ControlifyApi controlifyApi;

    /**
     * Returns false until onControllersDiscovered has stored the API, then reports whether the
     * current input mode is a controller.
     */
    public static boolean hasController() {
        if (controlifyApi == null) {
            return false;
        }
        return controlifyApi.currentInputMode().isController();
    }

    @Override
    public void onControllersDiscovered(ControlifyApi controlify) {
        controlifyApi = controlify;
    }

    @Override
    public void onControlifyInit(ControlifyApi context) {

    }

    @Override
    public void onControlifyPreInit(ControlifyApi context) {
        ScreenProcessorProvider.registerProvider(Fullscreen.class, FullscreenProcessor::new);

        // Bindings limited to this context apply only when the predicate holds, that is when
        // field_1755 of the passed object is a Fullscreen.
        BindContext fullscreenContext = register("fullscreen_controller_context", (mc)->mc.field_1755 instanceof Fullscreen);
        class_5250 category = class_2561.method_43471("controlify.binding.journeymap.category");

        // Stick clicks open the context menu and create a waypoint, shoulder buttons zoom, and the
        // four right-stick directions pan; each supplier goes both into its field and into
        // CONTROLS_MAP.
        OPEN_CONTEXT = registerBinding("open_context", fullscreenContext, category, GamepadInputs.LEFT_STICK_BUTTON);
        CREATE_WAYPOINT = registerBinding("create_waypoint", fullscreenContext, category, GamepadInputs.RIGHT_STICK_BUTTON);

        ZOOM_IN = registerBinding("zoom_in", fullscreenContext, category, GamepadInputs.LEFT_SHOULDER_BUTTON);
        ZOOM_OUT = registerBinding("zoom_out", fullscreenContext, category, GamepadInputs.RIGHT_SHOULDER_BUTTON);
        MAP_UP = registerBinding("pan_up", fullscreenContext, category, GamepadInputs.RIGHT_STICK_AXIS_UP);
        MAP_DOWN = registerBinding("pan_down", fullscreenContext, category, GamepadInputs.RIGHT_STICK_AXIS_DOWN);
        MAP_LEFT = registerBinding("pan_left", fullscreenContext, category, GamepadInputs.RIGHT_STICK_AXIS_LEFT);
        MAP_RIGHT = registerBinding("pan_right", fullscreenContext, category, GamepadInputs.RIGHT_STICK_AXIS_RIGHT);

        // Registered directly rather than through registerBinding, so it gets no default input, is
        // allowed in the radial menu and in-game instead of the fullscreen context, and is offered
        // as a radial candidate.
        OPEN_MAP_RADIAL = ControlifyBindApi.get().registerBinding((InputBindingBuilder builder)-> {
            builder.id(JMResourceLocation.fromNamespaceAndPath("journeymap","radial_menu_open_map"));
            builder.allowedContexts(BindContext.RADIAL_MENU, BindContext.IN_GAME);
            builder.category(category);
            builder.radialCandidate(RadialIcons.getItem(class_1802.field_8204));
            return builder;
        });

        // Checked on every active controller tick rather than inside FullscreenProcessor, so
        // pressing the radial entry opens the map from in-game.
        ControlifyEvents.ACTIVE_CONTROLLER_TICKED.register((stateUpdate)-> {
            if (OPEN_MAP_RADIAL.on(stateUpdate.controller()).justPressed()) {
                UIManager.INSTANCE.getOrOpenFullscreenMap();
            }
        });
    }

    /**
     * Builds the id in the journeymap namespace from path and registers a binding limited to the
     * given context and category. It records the binding in CONTROLS_MAP before returning the
     * supplier.
     */
    private static InputBindingSupplier registerBinding(String path, BindContext context, class_2561 category, class_2960 defaultBind) {
        var id = JMResourceLocation.fromNamespaceAndPath("journeymap", path);
        var binding = ControlifyBindApi.get().registerBinding((InputBindingBuilder builder)-> {
            builder.id(id);
            builder.allowedContexts(context);
            builder.category(category);

            // A null defaultBind leaves the binding without a default input; every caller here
            // passes one.
            if (defaultBind != null)
                builder.defaultInput(GamepadInputs.getBind(defaultBind));
            return builder;
        });
        CONTROLS_MAP.put(id, binding);
        return binding;
    }

    /**
     * Creates a journeymap-namespaced BindContext around the predicate and registers it before
     * handing it back for use as an allowed context.
     */
    private static BindContext register(String path, Function<class_310, Boolean> predicate) {
        BindContext context = new BindContext(JMResourceLocation.fromNamespaceAndPath("journeymap", path), predicate);
        ControlifyBindApi.get().registerBindContext(context);
        return context;
    }

}
