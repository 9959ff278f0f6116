/*
 * Extends the game's edit box into a form field. It adds optional numeric input, with inserted
 * text filtered by a regex and a value that can be clamped to a minimum and maximum. A minimum
 * length and an error flag each turn on a red outline, a double click selects all, and an OnPress
 * callback runs after input. method_25400 and method_25404 forward to the superclass and then run
 * the callback, but only when method_25367 returns true; character input on a numeric box also
 * re-clamps the value. Clamping rewrites the text through setText when the number changes, so
 * callers read the corrected value from the box afterwards.
 */
package journeymap.client.ui.component;

import java.awt.Color;

import journeymap.client.Constants;
import journeymap.common.mixin.client.EditBoxAccessor;

import net.minecraft.class_156;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;

import org.jetbrains.annotations.NotNull;

public class TextBox extends class_342
{
    /**
     * Null for non-numeric boxes; method_1867 uses it only when numeric is true.
     */
    protected final String numericRegex;
    protected final boolean numeric;
    protected final boolean allowNegative;
    /**
     * Defaults to 0, so hasMinLength holds until a caller raises it.
     */
    protected int minLength;
    private boolean bordered;
    /**
     * Either bound may be null to leave that side open.
     */
    protected Integer clampMin;
    protected Integer clampMax;
    /**
     * Called after every key or character event the box handles, whether or not the superclass
     * accepted it.
     */
    private final OnPress onPress;
    /**
     * Time of the last accepted click, compared with the next one to detect a double click.
     */
    private long lastClick;
    private boolean hasError;

    public TextBox(Object text, class_327 fontRenderer, int width, int height)
    {
        // A no-op callback keeps onPress non-null.
        this(text, fontRenderer, width, height, false, false, () -> {
        });
    }

    public TextBox(Object text, class_327 fontRenderer, int width, int height, OnPress onPress)
    {
        this(text, fontRenderer, width, height, false, false, onPress);
    }

    public TextBox(Object text, class_327 fontRenderer, int width, int height, boolean isNumeric, boolean allowNegative)
    {
        this(text, fontRenderer, width, height, isNumeric, allowNegative, () -> {
        });
    }

    public TextBox(Object text, class_327 fontRenderer, int width, int height, boolean isNumeric, boolean allowNegative, OnPress onPress)
    {
        super(fontRenderer, 0, 0, width, height, Constants.getStringTextComponent(text == null ? "" : text.toString()));
        this.lastClick = 0L;
        this.bordered = true;
        this.onPress = onPress;
        this.method_1880(256);
        // The same setter setText uses, giving the starting value.
        this.method_1852(text == null ? "" : text.toString());
        this.numeric = isNumeric;
        this.allowNegative = allowNegative;
        String re = null;
        if (this.numeric) {
            if (this.allowNegative) {
                // The filter keeps digits and minus signs anywhere, not only a leading one.
                re = "[^-\\d]";
            } else {
                re = "[^\\d]";
            }
        }

        this.numericRegex = re;
    }

    public void setClamp(Integer min, Integer max) {
        this.clampMin = min;
        this.clampMax = max;
    }

    public void setMinLength(int minLength)
    {
        this.minLength = minLength;
    }

    public void method_1867(@NotNull String s) {
        if (this.numeric) {
            // Filtering happens on each insertion, so pasted text is stripped too: pasting a1b2
            // into a numeric box inserts 12.
            String textFixed = s.replaceAll(this.numericRegex, "");
            if (this.allowNegative)
            {
                // A lone minus is dropped unless the cursor is at index 0 or the whole text is
                // selected. For example, typing - after 12 inserts nothing, while typing it at the
                // start gives -12.
                s = "-".equals(textFixed) && this.method_1881() != 0 && !this.isAllSelected() ? "" : textFixed;
            }
            else
            {
                s = textFixed;
            }
        }

        super.method_1867(s);
    }

    public void setText(Object obj) {
        // Any object is accepted and shown via toString; clamp passes an Integer here.
        super.method_1852(obj.toString());
    }

    public boolean isNumeric() {
        return this.numeric;
    }

    public boolean hasMinLength() {
        String text = this.method_1882();
        // A null value counts as length 0.
        int textLen = text == null ? 0 : text.length();
        return this.minLength <= textLen;
    }

    public boolean method_25400(char c, int i) {
        boolean result = false;
        if (this.method_25367()) {
            result = super.method_25400(c, i);
            // Re-clamped only after the superclass accepted the character, so a rejected key
            // leaves the text as it was.
            if (this.numeric && result) {
                this.clamp();
            }
            // Runs even when the character was rejected.
            this.onPress.onPress();
        }
        return result;
    }

    public boolean method_25404(int key, int scancode, int modifiers) {
        boolean result = false;
        if (this.method_25367()) {
            result = super.method_25404(key, scancode, modifiers);
            this.onPress.onPress();
        }
        return result;
    }

    public boolean method_25406(double mouseX, double mouseY, int mouseButton) {
        return super.method_25406(mouseX, mouseY, mouseButton);
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double mouseDX, double mouseDY) {
        if (!this.method_25405(mouseX, mouseY)) {
            return false;
        } else {
            // Left-button drags on a focused box are handled here; others go to the superclass.
            if (this.method_25370() && button == 0)
            {
                int offsetX = class_3532.method_15357(mouseX) - super.method_46426();
                if (this.method_1851())
                {
                    // When method_1851 is true, 4 pixels are taken off so the offset is measured
                    // from the text start, not the widget edge.
                    offsetX -= 4;
                }
                String visibleText = ((EditBoxAccessor)this).getFont().method_27523(this.method_1882().substring(((EditBoxAccessor)this).getDisplayPos()), this.method_1859());
                // Trimming the visible text to offsetX pixels counts the characters left of the
                // mouse; adding the display position turns that into an index in the whole value,
                // e.g. 5 characters shown from position 3 gives 8.
                this.method_1884(((EditBoxAccessor)this).getFont().method_27523(visibleText, offsetX).length() + ((EditBoxAccessor)this).getDisplayPos());
                return true;
            }
            return super.method_25403(mouseX, mouseY, button, mouseDX, mouseDY);
        }
    }

    public boolean method_25402(double mouseX, double mouseY, int mouseButton)
    {
        // Passes the current cursor index to method_1884 before the press is handled.
        super.method_1884(super.method_1881());
        if (this.method_25405(mouseX, mouseY) && super.method_25402(mouseX, mouseY, mouseButton))
        {
            long sysTime = class_156.method_658();
            // Two accepted clicks whose method_658 times differ by less than 200 count as a double
            // click; lastClick starts at 0, so the first click compares against that.
            boolean doubleClick = sysTime - this.lastClick < 200L;
            this.lastClick = sysTime;
            if (doubleClick)
            {
                this.selectAll();
            }
            this.method_25365(true);
            return true;
        }
        // A press outside the box, or one the superclass rejects, takes focus away.
        this.method_25365(false);
        return false;
    }

    public void method_1858(boolean b) {
        super.method_1858(b);
        this.bordered = b;
    }

    public void method_25365(boolean b) {
        super.method_25365(b);
    }

    public void selectAll()
    {
        this.method_1872();
        this.method_1884(0);
    }

    public boolean isAllSelected()
    {
        // Compares method_1866's result with the full value, so it holds only when the two strings
        // are equal.
        return this.method_1882().equals(this.method_1866());
    }

    public void method_1875(int i) {
        super.method_1875(i);
    }

    public boolean method_49606() {
        return this.field_22762;
    }

    public void method_48579(class_332 guiGraphics, int x, int y, float partialTicks) {
        super.method_48579(guiGraphics, x, y, partialTicks);
        // The outline is drawn over the normal rendering whenever the text is shorter than
        // minLength or the error flag is set.
        if (this.method_1885() && (!this.hasMinLength() || this.hasErrorState())) {
            int c = Color.red.getRGB();
            // One pixel outside the widget: for x 10 and width 100, left is 9 and right is 110,
            // and each strip below is 1 pixel thick.
            int left = this.method_46426() - 1;
            int top = this.method_46427() - 1;
            int right = left + this.method_25368() + 1;
            int bottom = top + this.method_25364() + 1;

            guiGraphics.method_25294(left, top, right, top + 1, c);
            guiGraphics.method_25294(left, bottom, right, bottom + 1, c);
            guiGraphics.method_25294(left, top, left + 1, bottom, c);
            guiGraphics.method_25294(right, top, right + 1, bottom, c);
        }

    }

    public boolean hasErrorState() {
        return this.hasError;
    }

    public void setErrorState(boolean errorState) {
        this.hasError = errorState;
    }

    public Integer clamp() {
        return this.clamp(this.method_1882());
    }

    public Integer clamp(String from) {
        // Non-numeric boxes never clamp and return null.
        if (!this.numeric) {
            return null;
        } else {
            int val;
            if (this.clampMin != null) {
                // An empty value or a lone minus, as while typing a negative number, is left alone
                // and returns null.
                if (from != null && !from.isEmpty() && !from.equals("-")) {
                    try {
                        val = Math.max(this.clampMin, Integer.parseInt(from));
                    } catch (Exception e) {
                        // Unparsable text such as 5-3, which the filter lets through, yields the
                        // minimum without changing the text.
                        return this.clampMin;
                    }

                    if (this.clampMax != null) {
                        try {
                            val = Math.min(this.clampMax, val);
                        } catch (Exception e) {
                            return this.clampMax;
                        }
                    }
                } else {
                    return null;
                }
            } else {
                try {
                    // Without a minimum, empty or unparsable text returns null and nothing
                    // changes.
                    val = Integer.parseInt(from);
                } catch (Exception e) {
                    return null;
                }

                if (this.clampMax != null) {
                    val = Math.min(this.clampMax, val);
                }
            }

            // The text is rewritten only when clamping changed the number. Bounds 1..64 turn 100
            // into 64 and 0 into 1, while 007 parses to 7 and is left as typed.
            if (val != Integer.parseInt(from)) {
                this.setText(val);
            }

            return val;
        }
    }

    public int method_46426()
    {
        return super.method_46426();
    }

    public void method_46421(int x)
    {
        super.method_46421(x);
    }

    public int method_46427()
    {
        return super.method_46427();
    }

    public void method_46419(int y)
    {
        super.method_46419(y);
    }

    /**
     * Width and height read and write the superclass fields directly, so method_25358 and
     * setHeight change what these getters and the edge helpers below return.
     */
    public int method_25368()
    {
        return this.field_22758;
    }

    public void method_25358(int w)
    {
        this.field_22758 = w;
    }

    public int method_25364()
    {
        return this.field_22759;
    }

    public void setHeight(int h)
    {
        this.field_22759 = h;
    }

    public int getCenterX() {
        // Integer division rounds down: x 10 and width 101 give 60.
        return this.method_46426() + this.method_25368() / 2;
    }

    public int getMiddleY() {
        return this.method_46427() + this.method_25364() / 2;
    }

    public int getBottomY() {
        return this.method_46427() + this.method_25364();
    }

    public int getRightX() {
        return this.method_46426() + this.method_25368();
    }

    /**
     * Callback run after input events; constructors without one pass an empty lambda.
     */
    public interface OnPress {
        void onPress();
    }
}
