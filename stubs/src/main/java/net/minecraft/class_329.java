// Stand-in for Minecraft's Gui (class_329): the HUD, with its chat.
package net.minecraft;

public class class_329 {
    private final class_338 chat = new class_338();

    private class_2561 overlayMessage;

    /** Stand-in helper: the action-bar message (the game's setOverlayMessage). */
    public void setOverlayMessage(class_2561 message) {
        this.overlayMessage = message;
    }

    /** getGuiTicks */
    public int method_1738() {
        return 0;
    }

    /** getChat */
    public class_338 method_1743() {
        return chat;
    }
}
