/*
 * Scrollable list of DimensionSlot rows whose widgets live in each slot's own layout rather than
 * in the pane itself. Setup, repositioning, widget visiting and press delivery all iterate
 * getRootSlots and reach into each slot's layout. It suppresses the inherited background drawing
 * and adds a 1-wide 0x404040 rectangle after the list. setX keeps scrollbarX in step when the
 * panel moves.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import java.util.function.Consumer;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.ScrollListLayoutPane;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;

public class DimensionPanel<T extends DimensionSlot> extends ScrollListLayoutPane<T> {

    public DimensionPanel(class_310 mc, int width, int height, int slotHeight) {
        super(mc, 0, 0, width, height, slotHeight);
        this.hpad = 1;
    }

    @Override
    public void visitSlots(Consumer<class_339> consumer) {
        this.getRootSlots().forEach(slot -> slot.getLayout().method_48206(consumer));
    }

    @Override
    public void initSlots() {
        this.getRootSlots().forEach(T::init);
    }

    @Override
    public void repositionSlots() {
        this.getRootSlots().forEach(T::repositionElements);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (this.method_25405(mouseX, mouseY)) {
            // Every slot's widgets are offered the press, not only the row under the pointer; each
            // widget tests the point itself. Their results are ignored, so the pane's own handling
            // below always runs for presses inside it.
            this.getRootSlots().forEach(slot -> slot.getLayout().method_48206(widget -> widget.method_25402(mouseX, mouseY, button)));
            return super.method_25402(mouseX, mouseY, button);
        }
        // Presses outside the pane are not delivered to any slot widget.
        return false;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        super.method_25394(graphics, mouseX, mouseY, partialTicks);
        // Drawn after super so the rectangle sits over the rows.
        DrawUtil.drawRectangle(graphics, field_19088, field_19085, 1.0, field_22743, 0x404040, this.alpha);
    }

    @Override
    public void method_44398(class_332 guiGraphics, int top, int width, int height, int outerColor, int innerColor) {
        // do nothing
    }

    @Override
    public void renderBackground(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // do nothing
    }

    public void setX(int x) {
        this.method_25333(x);
        // Places the scrollbar at field_22742 + x - 7. For example, field_22742 = 80 and x = 100
        // give scrollbarX 173. Moving only through method_25333 would leave the scrollbar at its
        // old position.
        this.scrollbarX = this.field_22742 + x - 7;
    }
}
