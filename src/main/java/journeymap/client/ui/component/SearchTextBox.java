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
import net.minecraft.class_5481;

/**
 * Draws a visually accurate search box
 */
public class SearchTextBox extends class_342 {

    private boolean bordered;
    private static final class_1043 icon;
    private final String initialValue;
    private int fillColor;
    private boolean drawBackground;

    public SearchTextBox(String value, class_327 fontRenderer, int width, int height) {
        super(fontRenderer, 0, 0, width + 15, height, Constants.getStringTextComponent(value == null ? "" : value.toString()));
        this.bordered = true;
        // Opaque black (0xFF000000), used only when the border is off and background drawing is
        // on.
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
        // When the current text is part of the initial value, a click selects everything, so
        // typing replaces the placeholder-like start text instead of appending to it.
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

            // The accessor exposes EditBox internals needed to repeat the vanilla layout with the
            // 15-pixel shift.
            int k = ((EditBoxAccessor) this).isEditable() ? ((EditBoxAccessor) this).getTextColor() : ((EditBoxAccessor) this).getUneditableTextColor();
            // Cursor position relative to the first visible character; negative or past the
            // visible slice means the cursor is scrolled out of view.
            int l = this.method_1881() - ((EditBoxAccessor) this).getDisplayPos();
            String s = ((EditBoxAccessor) this).getFont().method_27523(this.method_1882().substring(((EditBoxAccessor) this).getDisplayPos()), this.method_1859());
            boolean flag = l >= 0 && l <= s.length();
            // The cursor blinks on a 12-frame cycle: visible for 6 frames, hidden for 6.
            boolean flag1 = this.method_25370() && ((EditBoxAccessor) this).getFrame() / 6 % 2 == 0 && flag;
            // 4 pixels of vanilla padding plus 15 for the icon; x=100 gives text at 119.
            int i1 = this.method_46426() + 4 + 15;
            // Centers an 8-pixel text line vertically; height 20 gives an offset of 6.
            int j1 = this.method_46427() + (this.field_22759 - 8) / 2;
            int k1 = i1;
            // Selection end within the visible slice, clamped so substring calls below stay in
            // range.
            int l1 = class_3532.method_15340(((EditBoxAccessor) this).getHighlightPos() - ((EditBoxAccessor) this).getDisplayPos(), 0, s.length());
            if (!s.isEmpty()) {
                String inputTextWithoutCursor = flag ? s.substring(0, l) : s;
                k1 = guiGraphics.method_35720(((EditBoxAccessor) this).getFont(), (class_5481) ((EditBoxAccessor) this).getFormatter().apply(inputTextWithoutCursor, ((EditBoxAccessor) this).getDisplayPos()), i1, j1, k);
            }
            int checkColor = this.method_25370() ? 0xFFFFFF : 0x808080;
            // The icon is drawn at 11x11 just left of the text, white when focused and grey
            // otherwise.
            DrawUtil.drawQuad(guiGraphics, icon, checkColor, 1, i1 - 15, j1 - 1, 11, 11, false, 0);

            // True when the cursor is not at the end or the text is full; then a thin bar is drawn
            // instead of an underscore.
            boolean flag2 = this.method_1881() < this.method_1882().length() || this.method_1882().length() >= ((EditBoxAccessor) this).maxLength();
            int fillerWidth = k1;
            if (!flag) {
                // Out-of-view cursor: the anchor goes to the far right when scrolled past,
                // otherwise to the text start.
                fillerWidth = l > 0 ? i1 + this.field_22758 : i1;
            } else if (flag2) {
                fillerWidth = k1 - 1;
                --k1;
            }

            if (!s.isEmpty() && flag && l < s.length()) {
                guiGraphics.method_35720(((EditBoxAccessor) this).getFont(), (class_5481) ((EditBoxAccessor) this).getFormatter().apply(s.substring(l), this.method_1881()), k1, j1, k);
            }

            if (((EditBoxAccessor) this).getHint() != null && s.isEmpty() && !this.method_25370()) {
                guiGraphics.method_27535(((EditBoxAccessor) this).getFont(), ((EditBoxAccessor) this).getHint(), k1, j1, k);
            }

            if (!flag2 && ((EditBoxAccessor) this).getSuggestion() != null) {
                guiGraphics.method_25303(((EditBoxAccessor) this).getFont(), ((EditBoxAccessor) this).getSuggestion(), fillerWidth - 1, j1, -8355712);
            }

            if (flag1) {
                if (flag2) {
                    guiGraphics.method_51739(class_1921.method_51785(), fillerWidth, j1 - 1, fillerWidth + 1, j1 + 1 + 9, -3092272);
                } else {
                    guiGraphics.method_25303(((EditBoxAccessor) this).getFont(), "_", fillerWidth, j1, k);
                }
            }

            if (l1 != l) {
                int i2 = i1 + ((EditBoxAccessor) this).getFont().method_1727(s.substring(0, l1));
                ((EditBoxAccessor) this).invokeRenderHighlight(guiGraphics, fillerWidth, j1 - 1, i2 - 1, j1 + 1 + 9);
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
        // Visible text width excludes 8 pixels of padding and 20 for the icon area and the extra
        // width.
        return this.field_22758 - 8 - 20;
    }

    public void selectAll() {
        this.method_1872();
        // Moving the highlight end to 0 after the cursor goes to the end selects the whole text.
        this.method_1884(0);
    }


    static {
        icon = TextureCache.getTexture(TextureCache.SearchIcon);
    }
}
