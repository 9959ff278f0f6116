/*
 * Arranges children one after another along a row or a column. Arranging sums their lengths along
 * the line plus the spacing between neighbours and takes the largest size across it. It then walks
 * the children from the layout's x or y, placing each one and aligning it across the line by the
 * settings stored with it. Settings are kept in a list parallel to children, with one entry added
 * per addChild.
 */
package journeymap.client.ui.component.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_7847;
import net.minecraft.class_8021;

/**
 * Lays its children out in a row or a column, with spacing between them, each aligned across the
 * line by its layout settings.
 */
public class LinearLayout extends AbstractLayout
{
    private final Orientation orientation;
    private final List<class_8021> children = new ArrayList<>();
    /**
     * Index-matched to children; both lists are only appended together, in addChild.
     */
    private final List<class_7847> settings = new ArrayList<>();
    private final class_7847 defaultSettings = class_7847.method_46481();
    private int spacing;

    public LinearLayout(int x, int y, Orientation orientation)
    {
        super(x, y);
        this.orientation = orientation;
    }

    public LinearLayout(Orientation orientation, int spacing)
    {
        this(0, 0, orientation);
        this.spacing = spacing;
    }

    public static LinearLayout horizontal(int spacing)
    {
        return new LinearLayout(Orientation.HORIZONTAL, spacing);
    }

    public static LinearLayout vertical(int spacing)
    {
        return new LinearLayout(Orientation.VERTICAL, spacing);
    }

    public LinearLayout spacing(int spacing)
    {
        this.spacing = spacing;
        return this;
    }

    /**
     * The settings new children get; changing them affects children added afterwards.
     */
    public class_7847 defaultChildLayoutSetting()
    {
        return defaultSettings;
    }

    public <T extends class_8021> T addChild(T child)
    {
        return addChild(child, defaultSettings);
    }

    public <T extends class_8021> T addChild(T child, class_7847 layoutSettings)
    {
        children.add(child);
        settings.add(layoutSettings.method_46478());
        return child;
    }

    @Override
    public void method_48227(Consumer<class_8021> visitor)
    {
        children.forEach(visitor);
    }

    @Override
    public void method_48222()
    {
        super.method_48222();
        boolean horizontal = orientation == Orientation.HORIZONTAL;
        int along = 0;
        int across = 0;
        for (class_8021 child : children)
        {
            along += horizontal ? child.method_25368() : child.method_25364();
            across = Math.max(across, horizontal ? child.method_25364() : child.method_25368());
        }
        // Spacing is counted between neighbours only; e.g. three children 10, 20 and 30 wide with
        // spacing 4 give a width of 68, and no children give 0.
        along += Math.max(0, children.size() - 1) * spacing;
        this.width = horizontal ? along : across;
        this.height = horizontal ? across : along;
        // Placement starts from the layout's own position, so moving the layout later shifts the
        // children through AbstractLayout.
        int pos = horizontal ? x : y;
        for (int i = 0; i < children.size(); i++)
        {
            class_8021 child = children.get(i);
            class_7847.class_7848 alignment = settings.get(i).method_46480();
            if (horizontal)
            {
                // Across the line each child is aligned within the full cross size; e.g. height
                // 20, a 12-high child and alignment 0.5 place it at y plus 4.
                child.method_48229(pos, align(y, height, child.method_25364(), alignment.field_40783));
                pos += child.method_25368() + spacing;
            }
            else
            {
                child.method_48229(align(x, width, child.method_25368(), alignment.field_40782), pos);
                pos += child.method_25364() + spacing;
            }
        }
    }

    public enum Orientation
    {
        HORIZONTAL, VERTICAL
    }
}
