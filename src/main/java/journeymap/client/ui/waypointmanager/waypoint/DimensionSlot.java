/*
 * One row in a dimension list that shows the dimension name and a checkbox for a primary flag. A
 * press the slot receives outside the checkbox toggles enabled and swaps the name between plain
 * text and text with two extra class_124 formats; the checkbox separately updates primary. init
 * must run before setPrimary or a press, because both use the widgets init creates. The tooltip
 * holding the dimension id is offered only while no button in the row reports method_49606.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_5481;
import net.minecraft.class_7843;
import net.minecraft.class_7847;
import net.minecraft.class_8133;

import org.jetbrains.annotations.NotNull;

public class DimensionSlot extends ManagerSlot {

    private final String dimName;
    private final String dimId;
    /**
     * Both styled texts are built once in the constructor, so toggling only swaps which one the
     * name widget shows.
     */
    private class_2561 enabledText;
    private class_2561 disabledText;
    private StringWidget nameWidget;
    private CheckBox checkBox;
    private boolean enabled;
    private boolean primary;
    private ToolTipMeta tooltip;

    /**
     * Horizontal layout that holds the name widget and then the checkbox. It exists from
     * construction but stays empty until init.
     */
    private LinearLayout layout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);

    public DimensionSlot(String dimId, String dimName, boolean enabled, boolean primary) {
        this.dimId = dimId;
        this.dimName = dimName;
        this.enabled = enabled;
        this.primary = primary;
        this.enabledText = class_2561.method_43470(dimName);
        this.disabledText = class_2561.method_43470(dimName).method_27692(class_124.field_1080).method_27692(class_124.field_1055);
        // A single tooltip line holding the raw dimension id, since the row itself shows only the
        // name.
        this.tooltip = new ToolTipMeta(new ArrayList<>(Collections.singleton(class_5481.method_30747(this.dimId, class_2583.field_24360))));
    }

    @Override
    public void repositionElements() {
        layout.method_48222();
        class_7843.method_48634(layout, method_48202());
    }

    @Override
    public void init() {
        class_327 font = class_310.method_1551().field_1772;
        // The starting text follows enabled at the moment init runs, and the name is given a fixed
        // width of 85.
        this.nameWidget = layout.addChild(new StringWidget(this.enabled ? this.enabledText : this.disabledText, 85, font).alignLeft(), class_7847.method_46481().method_46474());
        // Starts in the current primary state with an empty label; text drawing is switched off,
        // so only the box shows.
        this.checkBox = layout.addChild(new CheckBox("", this.primary, this::onPrimaryCheck), class_7847.method_46481().method_46470());
        this.checkBox.setDrawText(false);
        // Called here so the new widgets have positions before the first render or press.
        repositionElements();
    }

    private void onPrimaryCheck(class_4185 button) {
        this.primary = ((CheckBox) button).getToggled();
    }

    @Override
    public class_8133 getLayout() {
        return layout;
    }

    /**
     * Changes only the flag. The shown name keeps its old style until the next press toggles it or
     * init rebuilds the widget.
     */
    @Override
    public void setEnabled(boolean selected) {
        this.enabled = selected;
    }

    public boolean isPrimary() {
        return this.primary;
    }

    /**
     * Updates the field and the checkbox together so they cannot disagree. Throws if init has not
     * yet created checkBox.
     */
    public void setPrimary(boolean primary) {
        this.primary = primary;
        this.checkBox.setToggled(primary);
    }

    @Override
    public void method_25343(class_332 graphics, int slotIndex, int y, int x, int rowWidth, int itemHeight, int mouseX, int mouseY, boolean isMouseOver, float partialTicks) {

        // The layout is moved every frame to the row's current x and y with a 3,2 inset, because
        // scrolling changes where the row is drawn.
        layout.method_46421(x + 3);
        layout.method_46419(y + 2);
        // A hovered row uses backgroundHover at full opacity; other rows use background at 0.40.
        final Integer color = isMouseOver ? backgroundHover : background;
        final float alpha = isMouseOver ? 1.0F : 0.40F;
        // The background is drawn 8 narrower than the row, so a row 120 wide gets a 112 wide
        // rectangle.
        DrawUtil.drawRectangle(graphics, x, y, rowWidth - 8, itemHeight, color, alpha);
        layout.method_48206(w -> w.method_25394(graphics, mouseX, mouseY, partialTicks));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The parent's result is returned unchanged; the enabled toggle below does not affect it.
        boolean clicked = super.method_25402(mouseX, mouseY, button);
        // A press on the checkbox changes only primary, through onPrimaryCheck. Anywhere else
        // flips enabled and switches the name text to match.
        if (checkBox.method_25405(mouseX, mouseY) == false) {
            this.enabled = !this.enabled;
            this.nameWidget.method_25355(this.enabled ? this.enabledText : this.disabledText);
        }
        return clicked;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getDimId() {
        return dimId;
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        return 0;
    }

    @Override
    public Collection<SlotMetadata> getMetadata() {
        return null;
    }

    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth) {
        return null;
    }

    @Override
    public SlotMetadata getLastPressed() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip() {
        //atomic boolean to capture lambda var
        AtomicBoolean hover = new AtomicBoolean(true);
        // Checks each class_4185 in the layout; if any reports method_49606, the row's tooltip is
        // withheld.
        layout.method_48206(w -> {
            if (w instanceof class_4185 button) {
                if (button.method_49606()) hover.set(false);
            }
        });
        // Returns the dimension id tooltip only when no button matched, otherwise null.
        return hover.get() ? this.tooltip : null;
    }

    @Override
    public int getColumnWidth() {
        return 0;
    }

    @Override
    public boolean contains(SlotMetadata slotMetadata) {
        return false;
    }
}
