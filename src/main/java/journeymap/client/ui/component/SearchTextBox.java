/*
 * Renders a single-line text field with a search icon inside its left edge. It reads the game edit
 * box's state (cursor, display offset, highlight, hint, suggestion) through EditBoxAccessor and
 * paints everything itself in method_48579. The widget is built 15 pixels wider than requested,
 * and text starts 15 pixels further right, so the 11-pixel icon sits in that strip. Clicking while
 * the text is still part of the initial value selects it all, so typing replaces it. One icon
 * texture, loaded in the static block, is shared by every instance.
 */
package journeymap.client.ui.component;

import journeymap.client.Constants;
import journeymap.client.cartography.color.RGB;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.common.mixin.client.EditBoxAccessor;

import net.minecraft.class_1043;
import net.minecraft.class_1921;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;

/**
 * Draws a visually accurate search box
 */
public class SearchTextBox extends class_342 {

    /**
     * Kept in step with the superclass by method_1858; chooses between the framed look and the
     * plain fill in method_48579.
     */
    private boolean bordered;
    private static final class_1043 icon;
    /**
     * May be null; then the click handler never selects all.
     */
    private final String initialValue;
    /**
     * Drawn only when the box is unbordered and drawBackground is true.
     */
    private int fillColor;
    private boolean drawBackground;

    public SearchTextBox(String value, class_327 fontRenderer, int width, int height) {
        // The extra 15 pixels hold the icon. For example, width 100 gives a 115-wide widget whose
        // text area, from method_1859, is 115 - 28 = 87 pixels.
        super(fontRenderer, 0, 0, width + 15, height, Constants.getStringTextComponent(value == null ? "" : value.toString()));
        this.bordered = true;
        this.fillColor = -16777216;
        this.drawBackground = true;
        this.initialValue = value;
    }

    public void method_1858(boolean bord) {
        super.method_1858(bord);
        this.bordered = bord;
    }

    public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
        boolean clicked = super.method_25402(mouseX, mouseY, mouseButton);
        // contains is true for an empty value, so clicking an empty box, or one still showing all
        // or part of the initial text, selects everything.
        if (clicked && this.initialValue != null && this.initialValue.contains(this.method_1882())) {
            this.selectAll();
        }

        return clicked;
    }

    public void method_48579(class_332 guiGraphics, int x, int y, float partialTicks) {
        if (this.method_1885()) {
            if (this.bordered) {
                // A light frame, white when focused, around a black field, as the game's edit box
                // draws its border.
                int borderColor = this.method_25370() ? -1 : -6250336;
                guiGraphics.method_25294(this.method_46426() - 1, this.method_46427() - 1, this.method_46426() + this.method_25368() + 1, this.method_46427() + this.method_25364() + 1, borderColor);
                guiGraphics.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), -16777216);
            } else if (this.isDrawBackground()) {
                guiGraphics.method_25294(this.method_46426() + 1, this.method_46427() + 1, this.method_25368() + this.method_46426() - 1, this.method_25364() + this.method_46427() - 1, this.fillColor);
            }

            int textColor = ((EditBoxAccessor) this).isEditable() ? ((EditBoxAccessor) this).getTextColor() : ((EditBoxAccessor) this).getUneditableTextColor();
            // Cursor index relative to the first shown character; a negative value or one past the
            // visible text means the cursor is scrolled out of view.
            int cursorOffset = this.method_1881() - ((EditBoxAccessor) this).getDisplayPos();
            // Only the part from the display position that fits method_1859's width is drawn.
            String visibleText = ((EditBoxAccessor) this).getFont().method_27523(this.method_1882().substring(((EditBoxAccessor) this).getDisplayPos()), this.method_1859());
            boolean cursorInView = cursorOffset >= 0 && cursorOffset <= visibleText.length();
            // Blinks: getFrame / 6 % 2 is zero for frames 0-5, 12-17 and so on, so the cursor
            // shows for six frames and hides for six.
            boolean showCursor = this.method_25370() && ((EditBoxAccessor) this).getFrame() / 6 % 2 == 0 && cursorInView;
            // A 4-pixel padding after the 15-pixel icon strip; the icon is drawn back at textX -
            // 15.
            int textX = this.method_46426() + 4 + 15;
            // Centres 8-pixel-high text: a 20-high box puts it 6 pixels down.
            int textY = this.method_46427() + (this.field_22759 - 8) / 2;
            int textEndX = textX;
            // Clamped to the visible text so the highlight width measured below never indexes past
            // it.
            int highlightOffset = class_3532.method_15340(((EditBoxAccessor) this).getHighlightPos() - ((EditBoxAccessor) this).getDisplayPos(), 0, visibleText.length());
            if (!visibleText.isEmpty()) {
                String textBeforeCursor = cursorInView ? visibleText.substring(0, cursorOffset) : visibleText;
                // Text up to the cursor is drawn first; the returned x is where the cursor and the
                // rest of the text go.
                textEndX = guiGraphics.method_35720(((EditBoxAccessor) this).getFont(), ((EditBoxAccessor) this).getFormatter().apply(textBeforeCursor, ((EditBoxAccessor) this).getDisplayPos()), textX, textY, textColor);
            }
            int checkColor = this.method_25370() ? 0xFFFFFF : 0x808080;
            // The icon tint follows focus, like the border.
            DrawUtil.drawQuad(guiGraphics, icon, checkColor, 1, textX - 15, textY - 1, 11, 11, false, 0);

            // A vertical bar when the cursor sits inside the text or the text is at its length
            // limit; otherwise an underscore after the end, where a suggestion may also follow.
            boolean barCursor = this.method_1881() < this.method_1882().length() || this.method_1882().length() >= ((EditBoxAccessor) this).maxLength();
            int cursorX = textEndX;
            if (!cursorInView) {
                // When out of view, the cursor is pinned to the far side if it lies past the shown
                // text, and to the text start if it lies before it.
                cursorX = cursorOffset > 0 ? textX + this.field_22758 : textX;
            } else if (barCursor) {
                cursorX = textEndX - 1;
                // Moves the remaining text one pixel left as well, keeping it flush with the bar.
                --textEndX;
            }

            if (!visibleText.isEmpty() && cursorInView && cursorOffset < visibleText.length()) {
                // The formatter receives the absolute cursor index as the start offset of this
                // tail.
                guiGraphics.method_35720(((EditBoxAccessor) this).getFont(), ((EditBoxAccessor) this).getFormatter().apply(visibleText.substring(cursorOffset), this.method_1881()), textEndX, textY, textColor);
            }

            // The hint is shown only for an empty, unfocused box.
            if (((EditBoxAccessor) this).getHint() != null && visibleText.isEmpty() && !this.method_25370()) {
                guiGraphics.method_27535(((EditBoxAccessor) this).getFont(), ((EditBoxAccessor) this).getHint(), textEndX, textY, textColor);
            }

            if (!barCursor && ((EditBoxAccessor) this).getSuggestion() != null) {
                guiGraphics.method_25303(((EditBoxAccessor) this).getFont(), ((EditBoxAccessor) this).getSuggestion(), cursorX - 1, textY, -8355712);
            }

            if (showCursor) {
                if (barCursor) {
                    guiGraphics.method_51739(class_1921.method_51785(), cursorX, textY - 1, cursorX + 1, textY + 1 + 9, -3092272);
                } else {
                    guiGraphics.method_25303(((EditBoxAccessor) this).getFont(), "_", cursorX, textY, textColor);
                }
            }

            // The highlight spans from the cursor x to the x of the clamped highlight offset, in
            // either direction.
            if (highlightOffset != cursorOffset) {
                int highlightEndX = textX + ((EditBoxAccessor) this).getFont().method_1727(visibleText.substring(0, highlightOffset));
                ((EditBoxAccessor) this).invokeRenderHighlight(guiGraphics, cursorX, textY - 1, highlightEndX - 1, textY + 1 + 9);
            }

        }
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setFillColor(int color, float alpha) {
        this.fillColor = RGB.toArgb(color, alpha);
    }

    public boolean isDrawBackground() {
        return this.drawBackground;
    }

    public void setDrawBackground(boolean enableBackgroundDrawing) {
        this.drawBackground = enableBackgroundDrawing;
    }

    public int method_1859() {
        // The text width is the widget width less 28: 8 for padding and 20 more for the icon area.
        return this.field_22758 - 8 - 20;
    }

    /**
     * Called from method_25402 after a click on text that is still part of the initial value.
     */
    public void selectAll() {
        this.method_1872();
        this.method_1884(0);
    }


    static {
        // Loaded once when the class initialises and shared by all instances.
        icon = TextureCache.getTexture(TextureCache.SearchIcon);
    }
}
