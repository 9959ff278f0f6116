/*
 * Scrollable waypoint list that draws a drag preview while a row is dragged. While rows render,
 * any row reporting method_25397 is stored in draggingSlot. On the frame's last drawn row, the
 * preview is drawn at the mouse so it lands above all rows. Releasing the mouse clears
 * draggingSlot; until then getDraggingSlots reports the dragged row, or every selected row when
 * the dragged one belongs to a larger selection. A press goes first to widgets inside the row
 * under the pointer and reaches the list's own handling only if none takes it.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.common.Journeymap;

import net.minecraft.class_1043;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;

public class WaypointPanel<T extends WaypointSlot> extends ScrollListLayoutPane<T> {


    /**
     * Set during rendering and cleared on release; null means nothing is being dragged.
     */
    WaypointSlot draggingSlot = null;

    public WaypointPanel(class_310 mc, int x, int y, int width, int height, int slotHeight) {
        super(mc, x, y, width, height, slotHeight);
    }

    @Override
    public int method_25342() {
        // Only defers to the parent.
        return super.method_25342();
    }

    @Override
    public void method_44397(class_332 graphics, int mouseX, int mouseY, float partialTick, int index, int left, int top, int width, int height) {
        try {
            WaypointSlot slot = method_25326(index);
            super.method_44397(graphics, mouseX, mouseY, partialTick, index, left, top, width, height);
            // Once a row reports method_25397, it stays the drag source until release, even if no
            // later row reports it.
            if (slot.method_25397()) {
                draggingSlot = slot;
            }
            // The preview is drawn once per frame: when the next row's method_25319 passes
            // field_19086, or when index is the final entry.
            if (draggingSlot != null && (this.method_25319(index + 1) > this.field_19086 || index + 1 >= this.method_25396().size())) {
                graphics.method_44380();
                // A multi-row preview is used only if the dragged row is itself selected. Dragging
                // an unselected row ignores the current selection.
                final List<T> selectedSlots = draggingSlot.isSelected() ? this.getRootSlots().stream().filter(WaypointSlot::isSelected).toList() : List.of();
                if (selectedSlots.size() > 1) {
                    graphics.method_51448().method_22903();
                    // Preview width is the name width plus the icon width plus 20. For example, 60
                    // + 16 + 20 gives 96.
                    int slotWidth = draggingSlot.name.method_25368() + draggingSlot.icon.method_25368() + 20;
                    // Height grows with the count, so three selected rows of height 20 make a 60
                    // tall stack.
                    int slotHeight = height * selectedSlots.size();
                    DrawUtil.drawRectangle(graphics, mouseX, mouseY, slotWidth, slotHeight, ManagerSlot.backgroundHover.intValue(), 0.4F);
                    draggingSlot.outline(graphics, mouseX, mouseY - 1, slotWidth, slotHeight + 1, draggingSlot.getWaypoint().getRenderColor(), this.alpha * 2.0F);
                    draggingSlot.renderGhost(graphics, mouseX, mouseY, partialTick);
                    // i starts at 1 because the dragged row takes the first position. The other
                    // selected rows stack below in list order, and the dragged one is skipped.
                    int i = 1;
                    for (T s : selectedSlots) {
                        if (s != draggingSlot) {
                            s.renderGhost(graphics, mouseX, mouseY + (height * i++), partialTick);
                        }
                    }
                    float scale = 0.2F;
                    // Centre of the stack, found by halving with >>1. With slotWidth 96 and
                    // slotHeight 60, the badge centre is 48 right of and 30 below the mouse.
                    int posX = mouseX + (slotWidth >> 1);
                    int posY = mouseY + (slotHeight >> 1);
                    class_1043 texture = TextureCache.getTexture(TextureCache.MobIconBG);
                    // The scaled texture is shifted by half of each scaled dimension so its centre
                    // lands on posX, posY.
                    float x = posX - ((texture.method_4525().method_4307() * scale) / 2F);
                    float y = posY - ((texture.method_4525().method_4323() * scale) / 2F);
                    graphics.method_51448().method_46416(0, 0, 10);
                    DrawUtil.drawColoredImage(graphics, TextureCache.getTexture(TextureCache.MobIconBG), 0xff0000, 0.4f, x, y, scale, 0);
                    // The number shown is the selected count, which includes the dragged row.
                    DrawUtil.drawCenteredLabel(graphics, Integer.toString(selectedSlots.size()), posX, posY, null, 0.0F, 0xFFFFFF, 0.80F, 2, false);
                    graphics.method_51448().method_22909();
                } else {
                    int slotWidth = draggingSlot.name.method_25368() + draggingSlot.icon.method_25368() + 20;
                    DrawUtil.drawRectangle(graphics, mouseX, mouseY, slotWidth, height, ManagerSlot.backgroundHover.intValue(), 0.4F);
                    draggingSlot.outline(graphics, mouseX, mouseY - 1, slotWidth, height + 1, draggingSlot.getWaypoint().getRenderColor(), this.alpha * 2.0F);
                    draggingSlot.renderGhost(graphics, mouseX, mouseY, partialTick);

                }
                this.method_49603(graphics);
            }
        } catch (Throwable t) {
            Journeymap.getLogger().error("Error rendering waypoint slot item:", t);
        }
    }

    @Override
    public void renderBackground(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        //do nothing
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Cleared before super, so code that needs the dragged rows has to call getDraggingSlots
        // before the release reaches this point.
        draggingSlot = null;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (this.method_25405(mouseX, mouseY)) {
            WaypointSlot clickedSlot = (WaypointSlot) method_25308(mouseX, mouseY);
            if (clickedSlot != null) {
                // If a widget inside the row accepts the press, the list's own press handling is
                // skipped entirely.
                if (this.clickSlotWidget(clickedSlot, mouseX, mouseY, button)) return true;
            }
            return super.method_25402(mouseX, mouseY, button);
        }
        return false;
    }

    private boolean clickSlotWidget(WaypointSlot slot, double mouseX, double mouseY, int button) {
        // An AtomicBoolean is used because the lambda cannot reassign a local. After one widget
        // accepts, later widgets are not offered the press, so only the first in layout order
        // acts.
        AtomicBoolean clicked = new AtomicBoolean(false);
        slot.getLayout().method_48206(w -> {
            if (clicked.get() == false) {
                if (w.method_25402(mouseX, mouseY, button)) clicked.set(true);
            }
        });
        return clicked.get();
    }

    /**
     * Returns null when nothing is dragged. Returns all selected rows in list order when the
     * dragged row is selected and more than one row is. Otherwise returns a one-element list
     * holding the dragged row.
     */
    public List<WaypointSlot> getDraggingSlots() {
        if (this.draggingSlot != null) {
            if (this.draggingSlot.isSelected()) {
                List<WaypointSlot> selected = this.getRootSlots().stream().filter(WaypointSlot::isSelected).collect(Collectors.toList());
                if (selected.size() > 1) {
                    return selected;
                }
            }
            return Lists.newArrayList(this.draggingSlot);
        }
        return null;
    }

    @Override
    public void visitSlots(Consumer<class_339> consumer) {
        this.getRootSlots().forEach(slot -> {
            // Skips null slots and slots without a layout so visiting never fails on them.
            if (slot != null && slot.getLayout() != null) {
                slot.getLayout().method_48206(consumer);
            }
        });
    }

    @Override
    public void initSlots() {
        this.getRootSlots().forEach(T::init);
    }

    @Override
    public void repositionSlots() {
        this.getRootSlots().forEach(T::repositionElements);
    }
}
