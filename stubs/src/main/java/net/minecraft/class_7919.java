// Stand-in for Minecraft's Tooltip (class_7919): the text shown when a widget is hovered.
package net.minecraft;

public class class_7919 {
    private final class_2561 message;

    private class_7919(class_2561 message) {
        this.message = message;
    }

    /** create */
    public static class_7919 method_47407(class_2561 message) {
        return new class_7919(message);
    }

    /** Stand-in helper: the tooltip text. */
    public class_2561 message() {
        return message;
    }

    /** toCharSequence: the lines, wrapped to the tooltip width. */
    public java.util.List<class_5481> method_47405(class_310 minecraft) {
        return minecraft.field_1772.method_1728(message, 170);
    }
}
