package journeymap.client.ui.component.layouts;

import net.minecraft.class_8133;

/**
 * Position and size of a layout; moving it moves its children with it.
 */
public abstract class AbstractLayout implements class_8133
{
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    protected AbstractLayout(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * The start of a child of childSize in a cell from start over size, placed by the alignment (0 start, 1 end).
     */
    protected static int align(int start, int size, int childSize, float alignment)
    {
        // For example, start 10, size 100, child 40 and alignment 0.5 gives 10 + 30 = 40.
        return start + Math.round((size - childSize) * alignment);
    }

    @Override
    public void method_46421(int x)
    {
        // Children are moved by the same amount. For example, moving from 0 to 50 shifts each
        // child by 50, keeping their places within the layout.
        int dx = x - this.x;
        this.x = x;
        method_48227(c -> c.method_46421(c.method_46426() + dx));
    }

    @Override
    public void method_46419(int y)
    {
        int dy = y - this.y;
        this.y = y;
        method_48227(c -> c.method_46419(c.method_46427() + dy));
    }

    @Override
    public int method_46426()
    {
        return x;
    }

    @Override
    public int method_46427()
    {
        return y;
    }

    @Override
    public int method_25368()
    {
        return width;
    }

    @Override
    public int method_25364()
    {
        return height;
    }
}
