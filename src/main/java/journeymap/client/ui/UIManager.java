package journeymap.client.ui;

import journeymap.client.properties.ClientCategory;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.client.ui.minimap.MiniMap;
import journeymap.client.ui.option.ClientOptionsManager;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Opens the mod's screens.
 */
public enum UIManager {
    INSTANCE;

    /**
     * One minimap is kept for the life of the enum.
     */
    private final MiniMap miniMap = new MiniMap();

    public MiniMap getMiniMap() {
        return miniMap;
    }

    /** Shows the screen (the game's setScreen). */
    public void open(class_437 screen) {
        class_310.method_1551().method_1507(screen);
    }

    /**
     * The options screen, opened at the given categories (all when none), returning to returnDisplay.
     */
    public void openOptionsManager(class_437 returnDisplay, ClientCategory... categories) {
        class_310.method_1551().method_1507(new ClientOptionsManager(returnDisplay, categories));
    }

    /**
     * The fullscreen map showing, else a new one opened; null when not in a world.
     */
    public Fullscreen getOrOpenFullscreenMap() {
        class_310 mc = class_310.method_1551();
        // The fullscreen map already showing is returned, so a second one is never opened.
        if (mc.field_1755 instanceof Fullscreen fullscreen) {
            return fullscreen;
        }
        // No player means no world, and nothing is opened.
        if (mc.field_1724 == null) {
            return null;
        }
        Fullscreen fullscreen = new Fullscreen();
        mc.method_1507(fullscreen);
        return fullscreen;
    }
}
