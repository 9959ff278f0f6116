/*
 * Extends the game's entry list with a two-level row model. setSlots stores the root slots, and
 * updateSlots flattens them so each root is followed by its children. Each row is then told its
 * pane and index so that Slot.getColumnWidth and Slot.method_48202 can ask this pane for its width
 * and rowRectangle. Each render draws a translucent background, then the list, then records the
 * hovered row's tooltip and the time.
 */
package journeymap.client.ui.component;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.ui.option.SlotMetadata;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_5481;
import net.minecraft.class_8030;

/**
 * A scrolling list of Slot rows. Root slots may add child rows below them. The tooltip of the
 * hovered row is kept in lastTooltip for the screen to draw once hoverDelay has passed.
 */
public class ScrollListPane<T extends Slot> extends class_350<Slot>
{
    /**
     * Padding on each side: a width of 300 gives a listWidth of 276.
     */
    protected int hpad = 12;
    protected int scrollbarX;
    protected int listWidth;
    public List<class_5481> lastTooltip;
    public long lastTooltipTime;
    public long hoverDelay = 800;
    private List<T> rootSlots = new ArrayList<>();

    public ScrollListPane(class_310 mc, int x, int y, int width, int height, int slotHeight)
    {
        super(mc, width, height, y, y + height, slotHeight);
        this.method_25333(x);
        this.listWidth = width - hpad * 2;
        // Six pixels in from the right edge: x 10, width 300 gives 304.
        this.scrollbarX = x + width - 6;
    }

    public void setListWidth(int value)
    {
        this.listWidth = value;
        // Puts the scrollbar at the right edge of a list of this width centred in the pane. Left
        // 0, width 300, value 200 gives 250.
        this.scrollbarX = this.field_19088 + (this.field_22742 + value) / 2;
    }

    @Override
    public int method_25322()
    {
        return listWidth;
    }

    @Override
    protected int method_25329()
    {
        return scrollbarX;
    }

    public List<T> getRootSlots()
    {
        return rootSlots;
    }

    public void setSlots(List<T> slots)
    {
        // The list is kept by reference; later changes to it need another updateSlots call.
        this.rootSlots = slots;
        updateSlots();
    }

    public T getSlot(int index)
    {
        return method_25326(index);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T method_25326(int index)
    {
        return (T) super.method_25326(index);
    }

    /**
     * Rebuilds the rows from the root slots and their children, keeping the selected row when it
     * is still there.
     */
    @SuppressWarnings("unchecked")
    public void updateSlots()
    {
        // The selection is read before the rows are replaced, so it can be restored afterwards.
        Slot selected = method_25334();
        List<Slot> rows = new ArrayList<>();
        for (T slot : rootSlots)
        {
            rows.add(slot);
            // Before a root has been placed once, its pane is null, so getColumnWidth gives 0 on
            // that first call.
            List<? extends Slot> children = slot.getChildSlots(listWidth, slot.getColumnWidth());
            if (children != null)
            {
                rows.addAll(children);
            }
        }
        method_25314(rows);
        // Pane and index are set after the rows are in place; row bounds depend on both.
        for (int i = 0; i < rows.size(); i++)
        {
            rows.get(i).pane = this;
            rows.get(i).index = i;
        }
        // Restored only if the same row object is still in the list.
        if (selected != null && rows.contains(selected))
        {
            method_25313(selected);
        }
        method_25307(method_25341());
    }

    class_8030 rowRectangle(int index)
    {
        return new class_8030(method_25342(), method_25319(index), method_25322(), field_22741 - 4);
    }

    protected void renderBackground(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        graphics.method_25294(field_19088, field_19085, field_19087, field_19086, 0x80000000);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Refreshed every frame: null when no row is hovered or it has no tooltip. The time is
        // stamped on each render, hovered or not.
        Slot hovered = method_37019();
        SlotMetadata tooltip = hovered == null ? null : hovered.getCurrentTooltip(mouseX, mouseY);
        lastTooltip = tooltip == null ? null : tooltip.getTooltip();
        lastTooltipTime = System.currentTimeMillis();
    }
}
