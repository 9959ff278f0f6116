/*
 * A vertical layout forming the "what's new" panel: a title followed by a column of clickable
 * entries, each running an action on the parent screen. The entries are read lazily from the
 * "splash" message model on the first widget visit, then given a common width. The panel's
 * background frame is drawn through the Title widget's render, because the layout itself is not
 * rendered.
 */
package journeymap.client.ui.dialog.about;

import java.awt.Color;
import java.util.function.Consumer;

import journeymap.client.io.FileHandler;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.widgets.StringWidget;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7847;
import net.minecraft.class_7919;

public class WhatsNew extends LinearLayout {
    protected final LinearLayout infoGrid;
    protected final class_437 parent;

    /**
     * Guards init so the entries are added only once, however often the widgets are visited.
     */
    private boolean initialized = false;

    public WhatsNew(class_437 parent) {
        super(LinearLayout.Orientation.VERTICAL, 4);
        this.addChild(new Title("jm.common.splash_whatisnew", class_310.method_1551().field_1772, this), class_7847.method_46481().method_46467());
        // The entries go into this inner column, which is spaced 1 px apart, while the title and
        // column are spaced 4 px.
        this.infoGrid = this.addChild(LinearLayout.vertical(1));

        this.parent = parent;
    }

    @Override
    public void method_48222() {
        // The inner column is arranged first, so its final size is known when the outer layout
        // positions it.
        this.infoGrid.method_48222();
        super.method_48222();
    }

    @Override
    public void method_48206(Consumer<class_339> consumer) {
        // Entries are built lazily on the first widget visit
        if (!initialized) {
            init();
            initialized = true;
        }

        super.method_48206(consumer);
    }

    private void init() {
        final class_327 font = class_310.method_1551().field_1772;

        SplashInfo info = FileHandler.getMessageModel(SplashInfo.class, "splash");
        int maxWidth = 0;
        // If the model cannot be loaded, a default SplashInfo is used, so the panel still shows
        // its title.
        if (info == null) {
            info = new SplashInfo();
        }

        int totalHeight = 0;

        for (SplashInfo.Line line : info.lines) {
            // Each button's press passes the owning screen to the line's action, not this layout.
            final InfoButton button = this.infoGrid.addChild(new InfoButton(class_2561.method_43471(line.label), font, this, (b) -> line.invokeAction(this.parent)), class_7847.method_46481().method_46467());
            maxWidth = Math.max(maxWidth, button.method_25368());
            totalHeight += button.method_25364();
        }

        // Every entry is widened to the widest label, so the hover highlights line up as one
        // column.
        setWidths(maxWidth);
    }

    private void setWidths(int width) {
        infoGrid.method_48206((widget) -> widget.method_25358(width));
    }

    private void render(class_332 graphics) {
        graphics.method_51448().method_22903();
        // The panel extends 5 px past the layout on every side, with a 1 px light border around
        // it. For example, a layout at (100, 50) sized 200×80 gives an inner rectangle at (95, 45)
        // sized 210×90 and a border rectangle at (94, 44) sized 212×92.
        int renderX = method_46426() - 5;
        int renderY = method_46427() - 5;
        int renderWidth = method_25368() + 10;
        int renderHeight = method_25364() + 10;

        DrawUtil.drawGradientRect(graphics, renderX - 1, renderY - 1, renderWidth + 2, renderHeight + 2, 0xC0C0C0, 0.8f, 0xC0C0C0, 0.8f);
        DrawUtil.drawGradientRect(graphics, renderX, renderY, renderWidth, renderHeight, 0x404040, 1f, 0x000000, 1f);

        graphics.method_51448().method_22909();
    }

    private static class Title extends StringWidget {
        private final WhatsNew parent;

        public Title(String key, class_327 font, WhatsNew parent) {
            super(class_2561.method_43471(key).method_27692(class_124.field_1075).method_27692(class_124.field_1073), font);
            // The tooltip key is the title key with ".tooltip" appended.
            method_47400(class_7919.method_47407(class_2561.method_43471(key + ".tooltip")));
            this.parent = parent;
        }

        @Override
        public void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
            // The panel background is drawn through the title widget because the layout itself has
            // no render call; it draws before the title text.
            parent.render(guiGraphics);
            super.method_48579(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    private static class InfoButton extends class_4185 {
        protected Integer hoverBgColor = (new Color(100, 100, 100)).getRGB();
        protected Integer labelColor = (new Color(14737632)).getRGB();
        protected Integer hoverLabelColor = (new Color(16777120)).getRGB();
        protected final WhatsNew parent;

        public InfoButton(class_2561 message, class_327 font, WhatsNew parent, class_4185.class_4241 onPress) {
            // The button is sized to its label plus 10 px horizontal padding, and to the font line
            // height plus 5 px.
            super(0, 0, font.method_30880(message.method_30937()) + 10, font.field_2000 + 5, message, onPress, class_4185.field_40754);
            method_47400(class_7919.method_47407(class_2561.method_43471("jm.common.splash_action")));
            this.parent = parent;
        }

        @Override
        protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            class_310 mc = class_310.method_1551();

            // The hover background is a half-transparent rectangle over the whole button, drawn
            // before the label so the text stays on top.
            if (method_25367()) {
                DrawUtil.drawRectangle(graphics, method_46426(), method_46427(), method_25368(), method_25364(), this.hoverBgColor, 0.5F);
            }

            // The colour is reset to opaque white before the label is drawn, so the label colour
            // chosen below is not tinted by earlier drawing.
            graphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
            Integer color = this.field_22762 ? this.hoverLabelColor : this.labelColor;
            this.method_48589(graphics, mc.field_1772, color);
        }
    }
}
