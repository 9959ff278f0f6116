package journeymap.client.ui.minimap;

import journeymap.client.model.map.MapState;

/**
 * The minimap (smallest version: the state of the map it shows).
 */
public class MiniMap {
    private static final MapState state = new MapState();

    public static MapState state() {
        return state;
    }

    public void reset() {
        state.requireRefresh();
    }
}
