/*
 * Chat input screen that can be put in a hidden state, in which ticks, typed characters and mouse
 * clicks are ignored and only the chat history is drawn. method_25432 and close mark it hidden
 * after the super call instead of discarding it. Key codes 257 or 335 send the trimmed text if it
 * is non-empty, clear the field and call method_1820 on the chat component.
 */
package journeymap.client.ui.fullscreen;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_408;

public class MapChat extends class_408 {
    protected boolean hidden = false;
    /**
     * Advanced on each render while visible and passed as the cursor value to chat drawing; when
     * hidden, the value from field_1705.method_1738() is used instead.
     */
    protected int cursorCounter;

    public MapChat(String defaultText, boolean hidden) {
        super(defaultText);
        this.hidden = hidden;
    }

    @Override
    public void method_25432() {
        super.method_25432();
        hidden = true;
    }

    public void close() {
        method_25432();
    }

    @Override
    public void method_25393() {
        if (hidden) {
            return;
        }
        super.method_25393();
    }

    @Override
    public boolean method_25400(char typedChar, int keyCode) {
        if (hidden) {
            return false;
        }
        // Key code 256 closes, which here only marks the screen hidden.
        if (keyCode == 256) {
            close();
            return true;
        }
        // Unlike the same keys in method_25404, this send path leaves the chat open.
        if (keyCode == 257 || keyCode == 335) {
            String text = field_2382.method_1882().trim();
            if (!text.isEmpty()) {
                method_44056(text, true);
            }
            field_2382.method_1852("");
            class_310.method_1551().field_1705.method_1743().method_1820();
            return true;
        }
        return super.method_25400(typedChar, keyCode);
    }

    @Override
    public boolean method_25404(int key, int scanCode, int modifier) {
        if (key == 256) {
            close();
            return true;
        }
        if (key == 257 || key == 335) {
            String text = field_2382.method_1882().trim();
            if (!text.isEmpty()) {
                method_44056(text, true);
            }
            field_2382.method_1852("");
            class_310.method_1551().field_1705.method_1743().method_1820();
            // Sending through a key press also closes, which only sets hidden to true.
            close();
            return true;
        }
        return super.method_25404(key, scanCode, modifier);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
        if (hidden) {
            return false;
        }
        return super.method_25402(mouseX, mouseY, mouseButton);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        // Chat history is drawn inside a pushed matrix translated to field_22790 - 47.5, and it is
        // popped before super renders, so that offset does not carry over.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0.0F, this.field_22790 - 47.5F, 0.0F);
        if ((this.field_22787 != null) && (this.field_22787.field_1705 != null)) {
            class_338 chatHud = this.field_22787.field_1705.method_1743();

            int cursor;

            if (hidden) {
                cursor = this.field_22787.field_1705.method_1738();
            }else {
                cursor = cursorCounter++;
            }
            chatHud.method_1805(graphics, cursor, mouseX, mouseY);

        }
        graphics.method_51448().method_22909();

        // When hidden, rendering stops after the history and the super call is skipped.
        if (hidden) {
            return;
        }

        super.method_25394(graphics, mouseX, mouseY, partialTicks);
    }




    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setText(String defaultText) {
        this.field_2382.method_1852(defaultText);
    }
}
