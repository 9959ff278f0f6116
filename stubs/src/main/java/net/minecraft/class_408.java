// Stand-in for Minecraft's ChatScreen (class_408): the chat input line; Enter sends what is typed, Escape closes.
package net.minecraft;

import net.minecraft.client.main.ClientCommands;

public class class_408 extends class_437 {
    private final String initial;
    /** input */
    protected class_342 field_2382;

    public class_408(String initial) {
        super(class_2561.method_43471("chat_screen.title"));
        this.initial = initial;
    }

    @Override
    protected void method_25426() {
        String text = this.field_2382 == null ? this.initial : this.field_2382.method_1882();
        this.field_2382 = new class_342(this.field_22793, 4, this.field_22790 - 12, this.field_22789 - 4, 12, class_2561.method_43471("chat.editBox"));
        this.field_2382.method_1880(256);
        this.field_2382.method_1852(text);
        this.method_25429(this.field_2382);
        this.method_48265(this.field_2382);
    }

    @Override
    public void method_25432() {
        this.field_22787.field_1705.method_1743().method_1820();
    }

    @Override
    public void method_25393() {
        this.field_2382.method_1865();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The real chat screen's Up/Down sent-message history and Page Up/Down chat scrolling are
        // absent here.
        if (keyCode == 256) {
            this.field_22787.method_1507(null);
            return true;
        }
        if (keyCode == 257 || keyCode == 335) {
            method_44056(this.field_2382.method_1882(), true);
            this.field_22787.method_1507(null);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25294(2, this.field_22790 - 14, this.field_22789 - 2, this.field_22790 - 2, 0x80000000);
        this.field_2382.method_25394(graphics, mouseX, mouseY, partialTick);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    /** handleChatInput: a command ("/...") or a chat line, sent as the player's. */
    public boolean method_44056(String message, boolean addToRecentChat) {
        // Only trims and forwards the text; addToRecentChat is ignored, whereas the real screen
        // records the line in the recent-chat history.
        message = message.trim();
        if (!message.isEmpty()) {
            ClientCommands.run("chat", message);
        }
        return true;
    }
}
