// Stand-in for Minecraft's MultiLineEditBox (class_7529): a multi-line text box; typing appends, Backspace deletes, Enter breaks the line.
package net.minecraft;

public class class_7529 extends class_339 {
    private final class_327 font;
    private final class_2561 placeholder;
    private String value = "";
    private int characterLimit = Integer.MAX_VALUE;

    public class_7529(class_327 font, int x, int y, int width, int height, class_2561 placeholder, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    /** setCharacterLimit */
    public void method_44402(int limit) {
        this.characterLimit = limit;
        this.value = clip(this.value);
    }

    /** setValue */
    public void method_44400(String value) {
        this.value = clip(value);
    }

    /** getValue */
    public String method_44405() {
        return this.value;
    }

    private String clip(String text) {
        return text.length() > characterLimit ? text.substring(0, characterLimit) : text;
    }

    @Override
    public boolean method_25400(char c, int modifiers) {
        if (!this.field_22764 || !this.method_25370() || c < ' ' || c == 127 || c == '\u00a7') {
            return false;
        }
        this.value = clip(this.value + c);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!this.field_22764 || !this.method_25370()) {
            return false;
        }
        // GLFW key 259 is Backspace and 257 is Enter; this stub edits only the end of the text,
        // with no movable cursor or selection as in Minecraft's box.
        if (keyCode == 259 && !value.isEmpty()) {
            this.value = value.substring(0, value.length() - 1);
            return true;
        }
        if (keyCode == 257) {
            this.value = clip(this.value + "\n");
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (value.isEmpty()) {
            graphics.method_27535(font, placeholder, method_46426() + 4, method_46427() + 4, 0x808080);
            return;
        }
        int y = method_46427() + 4;
        // Lines break only at newlines, never wrapped to the box width.
        for (String line : value.split("\n", -1)) {
            graphics.method_25303(font, line, method_46426() + 4, y, 0xE0E0E0);
            y += font.field_2000;
        }
    }
}
