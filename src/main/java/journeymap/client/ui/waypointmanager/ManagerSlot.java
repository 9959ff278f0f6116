package journeymap.client.ui.waypointmanager;

import java.util.List;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.LayoutSlot;
import journeymap.client.ui.option.SlotMetadata;

import net.minecraft.class_332;
import net.minecraft.class_5481;

/**
 * A row in the waypoint manager's lists; rows sort among themselves.
 */
public abstract class ManagerSlot extends LayoutSlot implements Comparable<ManagerSlot>
{
    /**
     * ARGB colours: a faint black behind a row and a stronger white when hovered.
     */
    public static final Integer background = 0x22000000;
    public static final Integer backgroundHover = 0x44FFFFFF;

    /** Double-click bookkeeping of the rows that open an editor on a double click. */
    protected boolean doubleclick;
    protected long lastClickTime;
    protected int lastClickButton;

    /**
     * A one-pixel frame inside the box.
     */
    public void outline(class_332 graphics, int x, int y, int width, int height, int color, float alpha)
    {
        // Top and bottom take the full width; the sides start at y + 1 with height - 2, so corners
        // are drawn once. A 10 by 6 box gets sides 4 pixels tall.
        DrawUtil.drawRectangle(graphics, x, y, width, 1, color, alpha);
        DrawUtil.drawRectangle(graphics, x, y + height - 1, width, 1, color, alpha);
        DrawUtil.drawRectangle(graphics, x, y + 1, 1, height - 2, color, alpha);
        DrawUtil.drawRectangle(graphics, x + width - 1, y + 1, 1, height - 2, color, alpha);
    }

    /**
     * A row's tooltip lines.
     */
    public static class ToolTipMeta extends SlotMetadata
    {
        public ToolTipMeta(List<class_5481> tooltip)
        {
            super(tooltip);
        }
    }
}
