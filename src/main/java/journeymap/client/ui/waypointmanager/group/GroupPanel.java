/*
 * Shows waypoint groups as a scrollable list of GroupSlot rows and keeps the WaypointManager's
 * selected group in step with keyboard navigation. Clicks inside the panel reach every row's
 * layout widgets before the list's own handling. Keyboard focus moves row by row, and the manager
 * is told of each newly focused row. The lastIndex field carries the focused row index from the
 * moment focus leaves the panel to when it comes back. select and setSelected mark a row by group
 * guid, focus it and make it the list's current entry.
 */
package journeymap.client.ui.waypointmanager.group;

import java.util.function.Consumer;

import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.waypointmanager.WaypointManager;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_8016;
import net.minecraft.class_8023;
import net.minecraft.class_8028;

public class GroupPanel<T extends GroupSlot> extends ScrollListLayoutPane<T> {
    /**
     * Index of the row that had focus when focus last left the panel; -1 means none was recorded,
     * so coming back falls back to row 0.
     */
    private int lastIndex = -1;
    final WaypointManager manager;

    public GroupPanel(class_310 mc, WaypointManager manager, int x, int y, int width, int height, int slotHeight){
        super(mc, x, y, width, height, slotHeight);
        this.manager = manager;
    }

    @Override
    @SuppressWarnings({"UnnecessaryLocalVariable", "RedundantSuppression"})
    public boolean method_25406(double mouseX, double mouseY, int button) {
        super.method_19355(mouseX, mouseY);

        var handled = super.method_25406(mouseX, mouseY, button);

        return handled;
    }

    @Override
    public void method_44398(class_332 guiGraphics, int top, int width, int height, int outerColor, int innerColor) {
        // The highlight is centred on the panel: with field_19088 at 10, field_22742 at 200 and
        // width 100, left is 60 and right is 160, and the outer rectangle spans 60 to 164.
        var left = this.field_19088 + (this.field_22742 - width) / 2;
        var right = this.field_19088 + (this.field_22742 + width) / 2;
        guiGraphics.method_25294(left, top - 2, right + 4, top + height + 2, outerColor);
        guiGraphics.method_25294(left + 1, top - 1, right + 3, top + height + 1, innerColor);
    }

    @Override
    public void renderBackground(class_332 graphics, int mouseX, int mouseY, float partialTicks) {

    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {

        // Only clicks within the panel's bounds reach the rows; a click outside returns false
        // without touching any widget.
        if(method_25405(mouseX, mouseY)) {
            // Every row's widgets receive the click, not only the row under the pointer, so each
            // widget's own bounds check decides whether it reacts; their results are ignored and
            // the return value comes from the superclass.
            getRootSlots().forEach(slot -> slot.getLayout().method_48206(widget -> widget.method_25402(mouseX, mouseY, button)));

            return super.method_25402(mouseX, mouseY, button);
        }

        return false;
    }

    @Override
    public class_8016 method_48205(class_8023 event) {
        Slot focused = null;
        // An empty list yields no focus path, so navigation passes over the panel.
        if(this.method_25340() == 0) {
            return null;
        }

        if(event instanceof class_8023.class_8024 nav){
            class_8028 direction = nav.comp_1191();
            class_8016 path;

            switch (direction){

                //Moving up or down selects the neighbouring group
                case field_41827:
                case field_41826:
                    focused = method_48197(event.method_48231());
                    if(focused != null) {
                        manager.updateSelectedGroup(focused);
                    }
                    break;

                //Leaving the panel remembers the index of the focused slot
                case field_41829:
                    // indexOf gives -1 when no child is focused, which makes the next entry pick
                    // row 0.
                    lastIndex = method_25396().indexOf(method_25336());
                    break;

                //Entering the panel focuses the slot at lastIndex, or the first one
                case field_41828:
                    // Example: leaving with row 3 focused stores 3, and coming back focuses row 3
                    // and selects its group; with nothing stored, row 0 is used.
                    focused = lastIndex > -1 ? getSlot(lastIndex) : getSlot(0);
                    manager.updateSelectedGroup(focused);
                    break;
            }

            do{
                // In the leaving case, and when no neighbouring row exists, focused stays null and
                // no path is returned.
                if(focused == null) return null;

                // A row with no child widgets is itself the focus target; otherwise
                // focusPathAtIndex picks one of its widgets and is handed the stored lastIndex.
                if(focused.method_25396().isEmpty()){
                    path = class_8016.method_48193(focused);
                } else{
                    // When the widget at the index gives no path, the row itself takes the focus,
                    // as a row without widgets does, so the loop ends.
                    path = focused.focusPathAtIndex(nav, lastIndex);
                    if(path == null) path = class_8016.method_48193(focused);
                }
            } while(path == null);

            // The row's path is wrapped so the panel sits at the root of the focus path.
            return class_8016.method_48192(this, path);
        }

        // Focus events that are not navigation events get the list's default handling.
        return super.method_48205(event);
    }

    @Override
    public void visitSlots(Consumer<class_339> consumer) {
        // Hands out each row's layout widgets, so a visitor reaches the buttons and labels rather
        // than the rows.
        getRootSlots().forEach(slot -> slot.getLayout().method_48206(consumer));
    }

    @Override
    public void initSlots() {
        // Each row rebuilds its layout from its group's current state.
        getRootSlots().forEach(GroupSlot::init);
    }

    @Override
    public void repositionSlots() {
        getRootSlots().forEach(GroupSlot::repositionElements);
    }

    public void unselect(){
        // Clears the flag only; focus and the list's current entry stay as they are.
        getRootSlots().forEach(slot -> slot.setSelected(false));
    }

    public void select(String guid) {
        // An unknown guid changes nothing, and other rows keep their selected flag unless unselect
        // ran before.
        getRootSlots().stream().filter(slot -> guid.equals(slot.getGroup().getGuid())).findFirst().ifPresent(t -> {
            t.setSelected(true);
            t.method_25365(true);
            this.method_25313(t);
        });
    }

    protected boolean isValidMouseClick(int button) {
        // Only button values 0 and 1 count as valid clicks.
        return button == 0 || button == 1;
    }

    public void setSelected(String lastSelected) {
        var group = getRootSlots().stream().filter(s -> lastSelected.equals(s.getGroup().getGuid())).findFirst();

        // A guid with no matching row falls back to the first row; with no rows, get(0) throws
        // IndexOutOfBoundsException.
        var slot = group.orElseGet(() -> getRootSlots().get(0));

        slot.setSelected(true);
        slot.method_25365(true);
        this.method_25313(slot);
    }
}
