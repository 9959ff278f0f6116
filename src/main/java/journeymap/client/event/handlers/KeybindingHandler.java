package journeymap.client.event.handlers;

import journeymap.client.ui.UIManager;
import journeymap.client.ui.waypointmanager.WaypointManager;

import net.minecraft.class_304;
import net.minecraft.class_310;

/**
 * The mod's key mappings and what they do.
 */
public class KeybindingHandler
{
    /**
     * Translation key for the category the two key mappings below are listed under.
     */
    public static final String CATEGORY = "key.journeymap.category";
    /** Opens the waypoint manager (B). */
    public static final class_304 kbWaypointManager = new class_304("key.journeymap.waypoint_manager", 66, CATEGORY);
    /** Opens the fullscreen map (J); the map closes on it itself. */
    public static final class_304 kbFullscreen = new class_304("key.journeymap.fullscreen", 74, CATEGORY);

    /**
     * Each client tick: what the pressed keys open.
     */
    public void onClientTick()
    {
        // Loops while the mapping reports a press, so every press reported this tick is acted on,
        // not just the first.
        while (kbWaypointManager.method_1436())
        {
            // With no player, the press is used up and no manager opens.
            if (class_310.method_1551().field_1724 != null)
            {
                UIManager.INSTANCE.open(new WaypointManager(null));
            }
        }
        while (kbFullscreen.method_1436())
        {
            // There is no player check here; the fullscreen map is opened or reused in any state.
            UIManager.INSTANCE.getOrOpenFullscreenMap();
        }
    }
}
