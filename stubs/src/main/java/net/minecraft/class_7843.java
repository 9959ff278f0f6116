// Stand-in for Minecraft's FrameLayout (class_7843): children stacked in one frame, each aligned in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_7843 implements class_8133 {
    private final List<class_8021> children = new ArrayList<>();
    private final List<class_7847> settings = new ArrayList<>();
    private int x;
    private int y;
    private int width;
    private int height;
    private final int minWidth;
    private final int minHeight;

    public class_7843() {
        this(0, 0, 0, 0);
    }

    public class_7843(int x, int y, int minWidth, int minHeight) {
        this.x = x;
        this.y = y;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.width = minWidth;
        this.height = minHeight;
    }

    /** addChild */
    public <T extends class_8021> T method_46441(T child) {
        return method_46444(child, class_7847.method_46481().method_46467().method_46474());
    }

    /** addChild with settings */
    public <T extends class_8021> T method_46444(T child, class_7847 layoutSettings) {
        children.add(child);
        settings.add(layoutSettings.method_46478());
        return child;
    }

    @Override
    public void method_48227(Consumer<class_8021> visitor) {
        children.forEach(visitor);
    }

    @Override
    public void method_48222() {
        class_8133.super.method_48222();
        int w = minWidth;
        int h = minHeight;
        for (class_8021 child : children) {
            w = Math.max(w, child.method_25368());
            h = Math.max(h, child.method_25364());
        }
        width = w;
        height = h;
        for (int i = 0; i < children.size(); i++) {
            class_8021 child = children.get(i);
            class_7847.class_7848 alignment = settings.get(i).method_46480();
            // Rounds the aligned offset, so a centred child with a gap of 5 moves 3 (2.5 rounded),
            // where the game's FrameLayout truncates it to 2; this stub also adds no padding
            // around a child.
            child.method_48229(x + Math.round((width - child.method_25368()) * alignment.field_40782),
                    y + Math.round((height - child.method_25364()) * alignment.field_40783));
        }
    }

    /** centerInRectangle */
    public static void method_48634(class_8021 element, class_8030 rect) {
        element.method_48229(rect.left() + (rect.width() - element.method_25368()) / 2,
                rect.top() + (rect.height() - element.method_25364()) / 2);
    }

    public void method_46421(int x) {
        int dx = x - this.x;
        this.x = x;
        children.forEach(c -> c.method_46421(c.method_46426() + dx));
    }

    public void method_46419(int y) {
        int dy = y - this.y;
        this.y = y;
        children.forEach(c -> c.method_46419(c.method_46427() + dy));
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
}
