package journeymap.client.ui;

import journeymap.client.ui.minimap.MiniMap;

/**
 * Opens the mod's screens (smallest version: the minimap).
 */
public enum UIManager {
    INSTANCE;

    private final MiniMap miniMap = new MiniMap();

    public MiniMap getMiniMap() {
        return miniMap;
    }
}
