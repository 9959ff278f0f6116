package journeymap.client.ui.fullscreen;

import journeymap.client.model.map.MapState;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * The fullscreen map (smallest version: the state of the map it shows).
 */
public class Fullscreen extends class_437 {
    private static final MapState state = new MapState();

    public Fullscreen() {
        super(class_2561.method_43470(""));
    }

    public static MapState state() {
        return state;
    }

    public void resetMapRenderer() {
        state.requireRefresh();
    }
}
