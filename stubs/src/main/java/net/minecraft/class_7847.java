// Stand-in for Minecraft's LayoutSettings (class_7847): how a layout aligns one child in its cell.
package net.minecraft;

public class class_7847 {
    private float xAlignment;
    private float yAlignment;

    /** defaults: top left. */
    public static class_7847 method_46481() {
        return new class_7847();
    }

    /** alignHorizontallyLeft */
    public class_7847 method_46461() { xAlignment = 0f; return this; }
    /** alignHorizontallyCenter */
    public class_7847 method_46467() { xAlignment = 0.5f; return this; }
    /** alignHorizontallyRight */
    public class_7847 method_46470() { xAlignment = 1f; return this; }
    /** alignVerticallyTop */
    public class_7847 method_46472() { yAlignment = 0f; return this; }
    /** alignVerticallyMiddle */
    public class_7847 method_46474() { yAlignment = 0.5f; return this; }
    /** alignVerticallyBottom */
    public class_7847 method_46476() { yAlignment = 1f; return this; }

    /** Stand-in helper: a copy, so a child keeps the settings it was added with. */
    public class_7847 copy() {
        class_7847 c = new class_7847();
        c.xAlignment = xAlignment;
        c.yAlignment = yAlignment;
        return c;
    }

    /** Stand-in helper: the start of a child of the given size in a cell of the given size. */
    public int alignX(int cellStart, int cellSize, int childSize) {
        return cellStart + Math.round((cellSize - childSize) * xAlignment);
    }

    /** Stand-in helper: as alignX, vertically. */
    public int alignY(int cellStart, int cellSize, int childSize) {
        return cellStart + Math.round((cellSize - childSize) * yAlignment);
    }
}
