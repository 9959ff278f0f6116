// Stand-in for Minecraft's ChatComponent (class_338): the chat lines shown to the player; each new line is also
// handed to a listener (the stand-in game prints it).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_338 {
    /** Stand-in helper: told of every line added. */
    public static Consumer<class_2561> listener = line -> {};
    private final List<class_2561> lines = new ArrayList<>();

    /** addMessage(Component, MessageSignature, GuiMessageTag) */
    public void method_44811(class_2561 message, class_7469 signature, class_7591 tag) {
        // Lines are never dropped here, where the game keeps only the newest 100.
        lines.add(message);
        listener.accept(message);
    }

    /** addMessage(Component) */
    public void method_1812(class_2561 message) {
        method_44811(message, null, null);
    }

    /** resetChatScroll */
    public void method_1820() {
    }

    /** render(graphics, tickCount, mouseX, mouseY): the newest lines (at most 10), upward from y 0. */
    public void method_1805(class_332 graphics, int tickCount, int mouseX, int mouseY) {
        class_327 font = class_310.method_1551().field_1772;
        int shown = Math.min(10, lines.size());
        for (int i = 0; i < shown; i++) {
            graphics.method_27535(font, lines.get(lines.size() - 1 - i), 4, -(i + 1) * font.field_2000, 0xFFFFFFFF);
        }
    }

    /** Stand-in helper: the lines shown, oldest first. */
    public List<class_2561> lines() {
        return lines;
    }
}
