// Stand-in for Minecraft's EditBox (class_342): a one-line text field with cursor, selection, length limit,
// filter, responder, and the keys Backspace, Delete, Home, End, Left, Right and Ctrl+A.
package net.minecraft;

import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;

import journeymap.common.mixin.client.EditBoxAccessor;

public class class_342 extends class_339 implements EditBoxAccessor {
    /** font */
    private final class_327 field_2105;
    private String value = "";
    /** maxLength */
    private int field_2108 = 32;
    /** frame */
    private int field_2107;
    private boolean bordered = true;
    /** isEditable */
    private boolean field_2094 = true;
    /** displayPos */
    private int field_2103;
    private int cursorPos;
    /** highlightPos */
    private int field_2101;
    /** textColor */
    private int field_2100 = 14737632;
    /** textColorUneditable */
    private int field_2098 = 7368816;
    /** suggestion */
    private String field_2106;
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;
    /** formatter */
    private BiFunction<String, Integer, class_5481> field_2099 = (text, pos) -> class_5481.method_30747(text, class_2583.field_24360);
    /** hint */
    private class_2561 field_41100;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.field_2105 = font;
    }

    /** setResponder */
    public void method_1863(Consumer<String> responder) {
        this.responder = responder;
    }

    /** tick */
    public void method_1865() {
        ++this.field_2107;
    }

    /** setValue */
    public void method_1852(String text) {
        if (this.filter.test(text)) {
            this.value = text.length() > this.field_2108 ? text.substring(0, this.field_2108) : text;
            this.method_1872();
            this.method_1884(this.cursorPos);
            this.onValueChange(text);
        }
    }

    /** getValue */
    public String method_1882() {
        return this.value;
    }

    /** getHighlighted */
    public String method_1866() {
        int start = Math.min(this.cursorPos, this.field_2101);
        int end = Math.max(this.cursorPos, this.field_2101);
        return this.value.substring(start, end);
    }

    /** insertText: replaces the selection, cut to the room left under the length limit. */
    public void method_1867(String text) {
        int start = Math.min(this.cursorPos, this.field_2101);
        int end = Math.max(this.cursorPos, this.field_2101);
        int room = this.field_2108 - this.value.length() - (start - end);
        String inserted = filterText(text);
        int length = inserted.length();
        if (room < length) {
            inserted = inserted.substring(0, Math.max(0, room));
            length = inserted.length();
        }
        String newValue = new StringBuilder(this.value).replace(start, end, inserted).toString();
        if (this.filter.test(newValue)) {
            this.value = newValue;
            this.method_1875(start + length);
            this.method_1884(this.cursorPos);
            this.onValueChange(this.value);
        }
    }

    private static String filterText(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= ' ' && c != 127 && c != '\u00a7') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void onValueChange(String text) {
        if (this.responder != null) {
            this.responder.accept(text);
        }
    }

    private void deleteChars(int count) {
        if (this.value.isEmpty()) {
            return;
        }
        if (this.field_2101 != this.cursorPos) {
            this.method_1867("");
            return;
        }
        int target = class_3532.method_15340(this.cursorPos + count, 0, this.value.length());
        int start = Math.min(target, this.cursorPos);
        int end = Math.max(target, this.cursorPos);
        if (start != end) {
            String newValue = new StringBuilder(this.value).delete(start, end).toString();
            if (this.filter.test(newValue)) {
                this.value = newValue;
                this.moveCursorTo(start);
            }
        }
    }

    private void moveCursorTo(int pos) {
        this.method_1875(pos);
        if (!class_437.method_25442()) {
            this.method_1884(this.cursorPos);
        }
        this.onValueChange(this.value);
    }

    /** moveCursorToEnd */
    public void method_1872() {
        this.moveCursorTo(this.value.length());
    }

    /** moveCursorToStart */
    public void method_1870() {
        this.moveCursorTo(0);
    }

    /** setCursorPosition */
    public void method_1875(int pos) {
        this.cursorPos = class_3532.method_15340(pos, 0, this.value.length());
    }

    /** getCursorPosition */
    public int method_1881() {
        return this.cursorPos;
    }

    /** setHighlightPos: also scrolls the shown part so the highlight end stays in view. */
    public void method_1884(int pos) {
        int len = this.value.length();
        this.field_2101 = class_3532.method_15340(pos, 0, len);
        if (this.field_2103 > len) {
            this.field_2103 = len;
        }
        int inner = this.method_1859();
        // A null font throws here. Minecraft's EditBox skips this display-position update when the
        // font is null.
        String shown = this.field_2105.method_27523(this.value.substring(this.field_2103), inner);
        int end = shown.length() + this.field_2103;
        if (this.field_2101 == this.field_2103) {
            this.field_2103 -= this.field_2105.plainSubstrByWidth(this.value, inner, true).length();
        }
        if (this.field_2101 > end) {
            this.field_2103 += this.field_2101 - end;
        } else if (this.field_2101 <= this.field_2103) {
            this.field_2103 -= this.field_2103 - this.field_2101;
        }
        this.field_2103 = class_3532.method_15340(this.field_2103, 0, len);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!this.method_1885() || !this.method_25370() || !this.field_2094) {
            return false;
        }
        if (keyCode == 65 && class_437.method_25441()) {
            this.method_1872();
            this.method_1884(0);
            return true;
        }
        // Ctrl+C, Ctrl+V and Ctrl+X do nothing in this stub, nor do Ctrl word jumps or word
        // deletion; Minecraft's EditBox handles all of these.
        switch (keyCode) {
            case 259 -> this.deleteChars(-1);
            case 261 -> this.deleteChars(1);
            // The cursor moves by one char, so a surrogate pair takes two presses. Minecraft's
            // EditBox steps by code point.
            case 262 -> this.moveCursorTo(this.cursorPos + 1);
            case 263 -> this.moveCursorTo(this.cursorPos - 1);
            case 268 -> this.method_1870();
            case 269 -> this.method_1872();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean method_25400(char c, int modifiers) {
        if (!this.method_1885() || !this.method_25370() || !this.field_2094) {
            return false;
        }
        if (c >= ' ' && c != 127 && c != '\u00a7') {
            this.method_1867(Character.toString(c));
            return true;
        }
        return false;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        int offset = class_3532.method_15357(mouseX) - this.method_46426();
        if (this.bordered) {
            offset -= 4;
        }
        String shown = this.field_2105.method_27523(this.value.substring(this.field_2103), this.method_1859());
        this.moveCursorTo(this.field_2105.method_27523(shown, offset).length() + this.field_2103);
    }

    @Override
    public void method_25365(boolean focused) {
        super.method_25365(focused);
        if (focused) {
            this.field_2107 = 0;
        }
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (!this.method_1885()) {
            return;
        }
        if (this.bordered) {
            int border = this.method_25370() ? -1 : -6250336;
            graphics.method_25294(method_46426() - 1, method_46427() - 1, method_46426() + field_22758 + 1, method_46427() + field_22759 + 1, border);
            graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, -16777216);
        }
        int color = this.field_2094 ? this.field_2100 : this.field_2098;
        int x = this.bordered ? method_46426() + 4 : method_46426();
        int y = this.bordered ? method_46427() + (field_22759 - 8) / 2 : method_46427();
        // Only the visible text or the hint is drawn. Minecraft's EditBox also draws the blinking
        // cursor, the selection highlight and the suggestion here, and this stub never calls
        // renderHighlight.
        String shown = this.field_2105.method_27523(this.value.substring(this.field_2103), this.method_1859());
        if (!shown.isEmpty()) {
            graphics.method_35720(this.field_2105, this.field_2099.apply(shown, this.field_2103), x, y, color);
        } else if (this.field_41100 != null && !this.method_25370()) {
            graphics.method_27535(this.field_2105, this.field_41100, x, y, color);
        }
    }

    /** renderHighlight */
    private void method_1886(class_332 graphics, int minX, int minY, int maxX, int maxY) {
        // Only the x ends are put in order. Minecraft's EditBox also orders the y ends and clips
        // the span to the box's right edge.
        graphics.method_51739(class_1921.method_51785(), Math.min(minX, maxX), minY, Math.max(minX, maxX), maxY, -16776961);
    }

    /** setMaxLength */
    public void method_1880(int length) {
        this.field_2108 = length;
        if (this.value.length() > length) {
            this.value = this.value.substring(0, length);
            this.onValueChange(this.value);
        }
    }

    /** setBordered */
    public void method_1858(boolean bordered) {
        this.bordered = bordered;
    }

    /** isBordered */
    public boolean method_1851() {
        return this.bordered;
    }

    /** setEditable */
    public void method_1888(boolean editable) {
        this.field_2094 = editable;
    }

    /** isVisible */
    public boolean method_1885() {
        return this.field_22764;
    }

    /** setVisible */
    public void method_1862(boolean visible) {
        this.field_22764 = visible;
    }

    /** getInnerWidth */
    public int method_1859() {
        return this.bordered ? this.field_22758 - 8 : this.field_22758;
    }

    @Override public class_327 getFont() { return field_2105; }
    @Override public int getDisplayPos() { return field_2103; }
    @Override public int getTextColor() { return field_2100; }
    @Override public int getUneditableTextColor() { return field_2098; }
    @Override public String getSuggestion() { return field_2106; }
    @Override public boolean isEditable() { return field_2094; }
    @Override public BiFunction<String, Integer, class_5481> getFormatter() { return field_2099; }
    @Override public class_2561 getHint() { return field_41100; }
    @Override public int getFrame() { return field_2107; }
    @Override public int getHighlightPos() { return field_2101; }
    @Override public int maxLength() { return field_2108; }
    @Override public void invokeRenderHighlight(class_332 graphics, int i, int j, int k, int l) { method_1886(graphics, i, j, k, l); }
}
