/*
 * A popup base whose content goes into a vertical layout with 6 pixels between children, arranged
 * and then centred on the screen each time it is repositioned. Rendering first draws the
 * background layer, then a 60 percent black dim over the whole screen, then a bordered panel 10
 * pixels larger than the layout on each side. The screen's own widgets are drawn on top of all
 * that.
 */
package journeymap.client.ui.component.screens;

import journeymap.api.v2.client.ui.component.LayeredScreen;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.layouts.LinearLayout;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_7843;

/**
 * A dialog drawn over the screen it was opened from: that screen dimmed, a panel, and the content
 * in a centred vertical layout. Closing it shows that screen again.
 */
public abstract class AbstractPopupScreen extends LayeredScreen
{
    protected final LinearLayout layout = new LinearLayout(0, 0, LinearLayout.Orientation.VERTICAL).spacing(6);

    protected AbstractPopupScreen(class_2561 title)
    {
        super(title);
    }

    @Override
    protected void method_48640()
    {
        this.layout.method_48222();
        // Arranged before centring, since centring uses the layout's computed size.
        class_7843.method_48634(this.layout, this.method_48202());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        this.renderPopupScreenBackground(graphics, mouseX, mouseY, partialTick);
        this.renderPopupScreen(graphics, mouseX, mouseY, partialTick);
    }

    public void renderPopupScreenBackground(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        this.renderBackgroundLayer(graphics, partialTick);
        this.drawDimBackground(graphics);
        // The panel follows the layout's last arranged position and size; e.g. a 100 by 60 layout
        // at 50,40 gets a 120 by 80 panel at 40,30.
        this.drawPopupPanel(graphics, this.layout.method_46426() - 10, this.layout.method_46427() - 10, this.layout.method_25368() + 20, this.layout.method_25364() + 20);
    }

    protected void renderPopupScreen(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        // Calls the parent's render directly, skipping this class's override, so the background is
        // not drawn twice.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    protected void drawDimBackground(class_332 graphics)
    {
        DrawUtil.drawRectangle(graphics, 0, 0, this.field_22789, this.field_22790, 0x000000, 0.6f);
    }

    protected void drawPopupPanel(class_332 graphics, int x, int y, int width, int height)
    {
        // The grey rectangle, one pixel larger on each side, is drawn first; the dark fill then
        // covers all but its edge, leaving a border.
        DrawUtil.drawRectangle(graphics, x - 1, y - 1, width + 2, height + 2, 0x808080, 1f);
        DrawUtil.drawRectangle(graphics, x, y, width, height, 0x202020, 1f);
    }
}
