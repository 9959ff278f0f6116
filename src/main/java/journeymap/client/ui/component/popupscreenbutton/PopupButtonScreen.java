package journeymap.client.ui.component.popupscreenbutton;

import journeymap.api.v2.client.ui.component.LayeredScreen;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.layouts.LinearLayout;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_7843;

/**
 * A popup drawn over the screen it was opened from, with its content in a centred vertical layout.
 * setResponseAndClose returns to that screen and hands the response to the OnClose callback;
 * closing any other way (Escape, Cancel through method_25419) hands nothing.
 */
public abstract class PopupButtonScreen<T> extends LayeredScreen
{
    protected final class_310 minecraft = class_310.method_1551();
    protected final LinearLayout layout = new LinearLayout(0, 0, LinearLayout.Orientation.VERTICAL).spacing(6);
    protected T response;
    protected OnClose<T> onClose;

    protected PopupButtonScreen(class_2561 title)
    {
        super(title);
    }

    public void setOnClosed(OnClose<T> onClose)
    {
        this.onClose = onClose;
    }

    public void setResponseAndClose(T response)
    {
        this.response = response;
        this.onClosed();
    }

    /**
     * Closes the popup first, so that a callback opening another popup opens it over the screen
     * beneath.
     */
    protected void onClosed()
    {
        this.method_25419();
        if (this.onClose != null)
        {
            this.onClose.closed(this.response);
        }
    }

    @Override
    protected void method_48640()
    {
        this.layout.method_48222();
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
        this.drawPopupPanel(graphics, this.layout.method_46426() - 10, this.layout.method_46427() - 10, this.layout.method_25368() + 20, this.layout.method_25364() + 20);
    }

    protected void renderPopupScreen(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    protected void drawDimBackground(class_332 graphics)
    {
        DrawUtil.drawRectangle(graphics, 0, 0, this.field_22789, this.field_22790, 0x000000, 0.6f);
    }

    protected void drawPopupPanel(class_332 graphics, int x, int y, int width, int height)
    {
        DrawUtil.drawRectangle(graphics, x - 1, y - 1, width + 2, height + 2, 0x808080, 1f);
        DrawUtil.drawRectangle(graphics, x, y, width, height, 0x202020, 1f);
    }

    public interface OnClose<T>
    {
        void closed(T response);
    }
}
