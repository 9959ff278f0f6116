package journeymap.client.ui.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_364;
import net.minecraft.class_8133;

/**
 * A row whose content is a widget layout: init builds it, repositionElements arranges it.
 */
public abstract class LayoutSlot<T> extends Slot<T>
{
    public abstract class_8133 getLayout();

    public abstract void init();

    public abstract void repositionElements();

    @Override
    public List<? extends class_364> method_25396()
    {
        List<class_364> widgets = new ArrayList<>();
        // The list is rebuilt from the layout on every call, so it follows later changes to the
        // layout.
        getLayout().method_48206(widgets::add);
        return widgets;
    }
}
