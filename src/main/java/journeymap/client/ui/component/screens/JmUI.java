package journeymap.client.ui.component.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.layouts.LinearLayout;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_7843;

/**
 * The mod's full screen: a title, a content frame and a footer row, whose widgets are shown and
 * take input beside the ones the screen adds itself. closeAndReturn goes back to the screen it
 * was opened from.
 */
public abstract class JmUI extends class_437
{
    private static final int HEADER_HEIGHT = 30;
    private static final int FOOTER_HEIGHT = 30;
    protected final Stack<class_437> returnDisplayStack = new Stack<>();
    protected final boolean drawTitle;
    protected boolean renderBackground = true;
    protected class_7843 contentLayout = new class_7843();
    protected LinearLayout footerLayout = LinearLayout.horizontal(4);
    private boolean arranged;

    protected JmUI(String title, boolean drawTitle, class_437 returnDisplay)
    {
        super(class_2561.method_43470(title));
        this.drawTitle = drawTitle;
        // May be null; closeAndReturn then just closes.
        this.returnDisplayStack.push(returnDisplay);
    }

    public class_310 getMinecraft()
    {
        // The screen's own field is null before it is shown, so the running client is used then.
        return this.field_22787 != null ? this.field_22787 : class_310.method_1551();
    }

    /**
     * Builds the screen anew: an init that runs again (after the initialized flag was reset) drops
     * the widgets of the last one.
     */
    @Override
    protected void method_25426()
    {
        // Clears the widgets left from the last init.
        this.method_37067();
        // The content fills the space between a 30-pixel header and a 30-pixel footer.
        this.contentLayout = new class_7843(0, HEADER_HEIGHT, this.field_22789, this.field_22790 - HEADER_HEIGHT - FOOTER_HEIGHT);
        // Fresh layouts each time, so widgets from the last init are not laid out again.
        this.footerLayout = LinearLayout.horizontal(4);
        // Lets the next render or input lay the new layouts out.
        this.arranged = false;
    }

    /**
     * Arranges the content and footer; runs once after init (before the screen is first used) and
     * on each resize, so a subclass places its own parts after calling super.
     */
    @Override
    protected void method_48640()
    {
        this.arranged = true;
        this.contentLayout.method_48222();
        this.footerLayout.method_48222();
        // The footer is centred in its strip. For example, screen 400 by 300 with a 100 by 20
        // footer places it at 150, 275.
        this.footerLayout.method_48229((this.field_22789 - this.footerLayout.method_25368()) / 2,
                this.field_22790 - FOOTER_HEIGHT + (FOOTER_HEIGHT - this.footerLayout.method_25364()) / 2);
    }

    private void arrange()
    {
        if (!this.arranged)
        {
            this.method_48640();
        }
    }

    private List<class_339> layoutWidgets()
    {
        List<class_339> widgets = new ArrayList<>();
        this.contentLayout.method_48206(widgets::add);
        this.footerLayout.method_48206(widgets::add);
        // Arranging here means layouts are placed before they are first drawn or clicked, even if
        // no resize has happened.
        arrange();
        return widgets;
    }

    @Override
    public List<? extends class_364> method_25396()
    {
        List<class_339> layout = layoutWidgets();
        List<class_364> all = new ArrayList<>(super.method_25396());
        // Layout widgets come after the screen's own children, so they get input too.
        all.addAll(layout);
        return all;
    }

    public void renderBackground(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        DrawUtil.drawRectangle(graphics, 0, 0, this.field_22789, this.field_22790, 0x000000, 0.75f);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        if (this.renderBackground)
        {
            this.renderBackground(graphics, mouseX, mouseY, partialTick);
        }
        if (this.drawTitle)
        {
            graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFF);
        }
        // Layout widgets are drawn before the screen's own ones, which therefore draw on top.
        for (class_339 widget : layoutWidgets())
        {
            widget.method_25394(graphics, mouseX, mouseY, partialTick);
        }
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    protected void outline(class_332 graphics, int x, int y, int width, int height)
    {
        graphics.method_49601(x, y, width, height, 0xFFC0C0C0);
    }

    /**
     * Escape goes back to the screen this one was opened from, as the Close button does.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers)
    {
        if (keyCode == 256 && this.method_25422())
        {
            this.closeAndReturn();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    protected void closeAndReturn()
    {
        // With nothing to return to, the screen just closes.
        if (this.returnDisplayStack.isEmpty() || this.returnDisplayStack.peek() == null)
        {
            this.method_25419();
        }
        else
        {
            // Pops the screen, so a second call after this one goes to the closing branch.
            this.getMinecraft().method_1507(this.returnDisplayStack.pop());
        }
    }
}
