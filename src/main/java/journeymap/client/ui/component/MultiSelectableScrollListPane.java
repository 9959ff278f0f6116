/*
 * Keeps an ordered list of selected slots next to the single current slot that the superclass
 * holds, so one pane can hold several selections. Every selection change through method_25313
 * either replaces, extends or toggles that list and then usually passes the slot to super.
 * selectAll and setSelectedAndKeepCurrent edit the list directly. Rendering asks method_25332 for
 * each row, so selected rows get an outline.
 */
package journeymap.client.ui.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_8015;

public class MultiSelectableScrollListPane<T extends Slot> extends ScrollListPane<T> {

    /**
     * Insertion order matters: index 0 becomes the current slot when the current one is
     * deselected. getAllSelected hands out this same list, so callers see later changes.
     */
    private final List<Slot> selectedElements;

    public MultiSelectableScrollListPane(class_310 mc, int x, int y, int width, int height, int slotHeight) {
        super(mc, x, y, width, height, slotHeight);
        this.selectedElements = new ArrayList<>();
    }

    public int getTotalItemHeight() {
        // With field_22741 at 20 and method_25340() returning 5, this gives 20 * 5 + 4 = 104.
        return field_22741 * method_25340() + 4;
    }

    /**
     * Selects all elements; the first one becomes the current slot if none is set
     */
    public void selectAll() {
        if(this.method_25396().isEmpty()) return;
        this.selectedElements.clear();
        this.selectedElements.addAll(this.method_25396());
        // Only fills an empty current slot; an existing current slot is kept.
        if(method_25334() == null) super.method_25313(this.method_25396().get(0));
    }

    public List<Slot> getAllSelected() {
        return this.selectedElements;
    }

    public int getSelectedCount() {
        return this.selectedElements.size();
    }

    /**
     * If CTRL is pressed, the current slot as well as any selected beforehand will be retained as selected slot
     */
    @Override
    public void method_25313(@Nullable Slot slot) {
        // In this state the list is never cleared. The slot moves to the end, and the return skips
        // the final super call, which already happened.
        if(field_22740.method_48186().equals(class_8015.field_41780)) {
            super.method_25313(slot);
            this.selectedElements.remove(slot);//Move element to the end
            this.selectedElements.add(slot);
            return;
        }else if (slot == null) {
            this.selectedElements.clear();
        } else if(class_437.method_25441()) {
            // A second pick of an already selected slot deselects it. The early return keeps super
            // from making it current again.
            if(this.selectedElements.remove(slot))
            //remove already selected slot and
            //change current selected slot
            {
                if(this.selectedElements.isEmpty())
                super.method_25313(null);
                else if(this.method_25334() == slot)
                {
                    super.method_25313(this.selectedElements.get(0));
                }
                return;
            }
            this.selectedElements.add(slot);
        } else {
            this.selectedElements.clear();
            this.selectedElements.add(slot);
        }
        super.method_25313(slot);
    }

    /**
     * Only add the slot to selected list but do not change the current selected slot
     */
    public void setSelectedAndKeepCurrent(Slot slot) {
        // The contains check keeps the list free of duplicates, as selectAll's clear does.
        if(!this.selectedElements.contains(slot))this.selectedElements.add(slot);
    }

    @Override
    public boolean method_25332(int pIndex)
    {
        return this.selectedElements.contains(method_25396().get(pIndex));
    }

    public boolean isSelectedItem(Slot slot)
    {
        return this.selectedElements.contains(slot);
    }

    @Override
    protected void method_44397(class_332 guiGraphics, int pMouseX, int pMouseY, float pPartialTick, int pIndex, int pLeft, int pTop, int pWidth, int pHeight) {
        Slot slot = method_25326(pIndex);
        // Drawing happens in three layers. method_49568 draws first, then the outline if the row
        // is selected, then method_25343 on top of it.
        slot.method_49568(guiGraphics, pIndex, pTop, pLeft, pWidth, pHeight, pMouseX, pMouseY, Objects.equals(this.method_37019(), slot), pPartialTick);
        if (this.method_25332(pIndex)) {
            int outlineColor = this.method_25370() ? -1 : -8355712;
            this.method_44398(guiGraphics, pTop, pWidth, pHeight, outlineColor, -16777216);
        }
        slot.method_25343(guiGraphics, pIndex, pTop, pLeft, pWidth, pHeight, pMouseX, pMouseY, Objects.equals(this.method_37019(), slot), pPartialTick);
    }

    /**
     * Left empty, so this pane draws no background of its own.
     */
    @Override
    public void renderBackground(final class_332 guiGraphics, final int pMouseX, final int pMouseY, final float pPercentY) {
    }
}
