/*
 * A scroll list pane that passes the running client, with its own position, size and slot height,
 * through to ScrollListLayoutPane, so callers need not supply the client.
 */
package journeymap.client.ui.component.popupscreenbutton.imageselect;

import journeymap.client.ui.component.LayoutSlot;
import journeymap.client.ui.component.ScrollListLayoutPane;

import net.minecraft.class_310;

/**
 * The icon grid's scroll list, on the running client.
 */
public class ImageScrollListPane<T extends LayoutSlot> extends ScrollListLayoutPane<T>
{
    public ImageScrollListPane(int x, int y, int width, int height, int slotHeight)
    {
        super(class_310.method_1551(), x, y, width, height, slotHeight);
    }
}
