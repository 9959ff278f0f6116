/*
 * Holds one horizontal row of image slots in the icon scroll pane. Images are collected with
 * addImage, and init moves them into a horizontal layout with 8-pixel gaps and arranges it. On
 * each render the layout is moved to the row's origin and every child is drawn. Hit testing checks
 * each image in turn and falls back to the base class. The slot-list hooks for metadata, tooltips,
 * child slots, enabling and containment return null, an empty list or false, or do nothing.
 */
package journeymap.client.ui.component.popupscreenbutton.imageselect;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import journeymap.client.ui.component.LayoutSlot;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.option.SlotMetadata;

import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_7843;
import net.minecraft.class_8133;

public class ImageListSlot extends LayoutSlot<ImageSlot> {
    private final LinearLayout layout;
    /**
     * Images listed here reach the layout only when init runs.
     */
    private final List<ImageSlot> images = Lists.newArrayList();

    public ImageListSlot() {
        this.layout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
    }

    public void addImage(ImageSlot image) {
        images.add(image);
    }

    @Override
    public class_8133 getLayout() {
        return layout;
    }

    /**
     * Only tintable images take the new color; the others keep the -1 they were given at
     * construction.
     */
    public void updateColor(int color) {
        images.forEach(slot -> {
            if(slot.isTintable()) {
                slot.setColor(color);
            }
        });
    }

    @Override
    public void init() {
        this.layout.spacing(8);
        // Children enter the layout in the order they were added, which is the sorted order that
        // buildSlots produced.
        this.images.forEach(this.layout::addChild);
        repositionElements();
    }

    @Override
    public void repositionElements() {
        this.layout.method_48222();
        // Recomputes the child positions, then fits the layout to the rectangle returned by
        // method_48202.
        class_7843.method_48634(this.layout, this.method_48202());
    }

    @Override
    public Collection<SlotMetadata<ImageSlot>> getMetadata() {
        return null;
    }

    @Override
    public List<? extends Slot<ImageSlot>> getChildSlots(int listWidth, int columnWidth) {
        return List.of();
    }

    @Override
    public Optional<class_364> method_19355(double mouseX, double mouseY) {
        // The first image whose bounds contain the point wins. The screen's click handler casts
        // this result to ImageSlot.
        for (ImageSlot image : images) {
            if(image.method_25405(mouseX, mouseY)) {
                return Optional.of(image);
            }
        }
        return super.method_19355(mouseX, mouseY);
    }

    @Override
    public SlotMetadata<ImageSlot> getLastPressed() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip() {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {}

    @Override
    public boolean contains(SlotMetadata<ImageSlot> slotMetadata) {
        return false;
    }

    @Override
    public void method_25343(class_332 guiGraphics, int slotIndex, int y, int x, int rowWidth, int itemHeight, int mouseX, int mouseY, boolean isMouseOver, float partialTicks) {
        // The layout is moved to this frame's x and y before its children draw, so a row follows
        // whatever position the list gives it.
        this.layout.method_46421(x);
        this.layout.method_46419(y);
        this.layout.method_48206(widget -> widget.method_25394(guiGraphics, mouseX, mouseY, partialTicks));
    }
}
