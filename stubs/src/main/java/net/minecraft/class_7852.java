// Stand-in for Minecraft's SpacerElement (class_7852): empty room in a layout.
package net.minecraft;

import java.util.function.Consumer;

public class class_7852 implements class_8021 {
    private int x;
    private int y;
    private final int width;
    private final int height;

    public class_7852(int width, int height) {
        this(0, 0, width, height);
    }

    public class_7852(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }
    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public void method_48206(Consumer<class_339> consumer) { }
}
