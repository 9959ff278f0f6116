package journeymap.client.event.handlers;

import java.util.List;

import net.minecraft.class_332;

/**
 * The mod's HUD parts: the minimap and the F3 lines. What they draw comes with the minimap.
 */
public class HudOverlayHandler
{
    private static final HudOverlayHandler INSTANCE = new HudOverlayHandler();

    public static HudOverlayHandler getInstance()
    {
        return INSTANCE;
    }

    public void onRenderOverlay(class_332 graphics)
    {
    }

    public void onRenderOverlayDebug(List<String> leftText)
    {
    }
}
