/*
 * Hooks for drawing on other screens and for mouse input, press, drag, release and close, reached
 * through one shared instance. Each hook does nothing.
 */
package journeymap.client.event.handlers;

import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * The mod's overlays on other screens. There are none, so nothing is drawn and no mouse event is
 * consumed.
 */
public class ScreenEventHandler
{
    private static final ScreenEventHandler INSTANCE = new ScreenEventHandler();

    /**
     * Callers get the instance created when the class loads.
     */
    public static ScreenEventHandler getInstance()
    {
        return INSTANCE;
    }

    public void onScreenPreRender(class_437 screen, class_332 graphics, int mouseX, int mouseY)
    {
    }

    /**
     * A false return leaves the press to the screen itself. The drag and release hooks answer the
     * same way.
     */
    public boolean onScreenMousePressedEvent(class_437 screen, double mouseX, double mouseY, int button)
    {
        return false;
    }

    public boolean onScreenMouseDraggedEvent(class_437 screen, double mouseX, double mouseY, double dragX, double dragY, int button)
    {
        return false;
    }

    public boolean onScreenMouseReleasedEvent(class_437 screen, double mouseX, double mouseY, int button)
    {
        return false;
    }

    public void onScreenClosedEvent(class_437 screen)
    {
    }
}
