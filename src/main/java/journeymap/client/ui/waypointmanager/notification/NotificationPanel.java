package journeymap.client.ui.waypointmanager.notification;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.waypointmanager.ManagerSlot;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * A scroll list with 1-pixel padding and no background. A grey 1-pixel border is drawn around it
 * after the list itself.
 */
public class NotificationPanel<T extends ManagerSlot> extends ScrollListLayoutPane<T>
{
    final int offset = 1;
    public NotificationPanel(class_310 mc, int width, int height, int slotHeight)
    {
        super(mc, 0, 0, width, height, slotHeight);
        this.hpad = 1;
    }

    @Override
    public void method_25323(int width, int height, int x, int y)
    {
        super.method_25323(width, height, x, y);
        // Puts the scrollbar 1 pixel inside the right edge and makes rows 1 pixel narrower, so
        // rows don't run under it.
        this.scrollbarX = this.field_22742 + x - 1;
        this.listWidth = this.field_22742 - 1;
    }

    @Override
    public void setListWidth(int width)
    {
        this.scrollbarX = (this.field_22742 + width) / 2 - 1;
        this.listWidth = width - 1;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button)
    {
        // Clicks are forwarded only while the pointer is over the panel. Every widget of every row
        // gets the click and tests its own bounds, and then the list handles selection and
        // scrolling.
        if (this.method_25405(mouseX, mouseY))
        {
            getRootSlots().forEach(element -> element.getLayout().method_48206(widget -> widget.method_25402(mouseX, mouseY, button)));
            return super.method_25402(mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        DrawUtil.drawRectangle(graphics, field_19088, field_19085, field_22742 + 4, 1, 0x404040, 1f);
        DrawUtil.drawRectangle(graphics, field_19088, field_19085 + field_22743, field_22742 + 4, 1, 0x404040, 1f);
        DrawUtil.drawRectangle(graphics, field_19088, field_19085, 1, field_22743, 0x404040, 1f);
        // The right border line is one pixel taller than the left so it meets the bottom line at
        // the corner.
        DrawUtil.drawRectangle(graphics, field_19088 + field_22742 + 4, field_19085, 1, field_22743 + 1, 0x404040, 1f);
    }

    @Override
    protected void renderBackground(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {

    }

    @Override
    protected void method_44398(class_332 guiGraphics, int y, int x, int i, int j, int k)
    {

    }

    public void setX (int x)
    {
        // Moving the panel keeps field_19087 at x plus the width, and keeps the scrollbar beside
        // it.
        this.field_19088 = x;
        this.field_19087 = x + field_22742;
        this.scrollbarX = this.field_22742 + x - 1;
    }
}
