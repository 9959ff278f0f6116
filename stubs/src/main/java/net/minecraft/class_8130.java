// Stand-in for Minecraft's AbstractStringWidget (class_8130): a label widget with a font and a text colour.
package net.minecraft;

public abstract class class_8130 extends class_339 {
    private final class_327 font;
    private int color = 0xFFFFFF;

    public class_8130(int x, int y, int width, int height, class_2561 message, class_327 font) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setColor */
    public class_8130 method_48978(int color) {
        this.color = color;
        return this;
    }

    /** getColor */
    protected final int method_48979() {
        return this.color;
    }

    /** getFont */
    protected final class_327 method_48977() {
        return this.font;
    }
}
