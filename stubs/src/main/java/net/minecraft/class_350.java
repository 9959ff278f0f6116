// Stand-in for Minecraft's AbstractSelectionList (class_350): a scrolling list of entry rows with a selected and a
// hovered entry, mouse/scroll-wheel input and row geometry.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class class_350<E extends class_350.class_351> extends class_362 implements class_4068 {
    /** minecraft */
    protected final class_310 field_22740;
    /** itemHeight */
    protected final int field_22741;
    private final List<E> children = new ArrayList<>();
    /** width */
    protected int field_22742;
    /** height */
    protected int field_22743;
    /** y0 */
    protected int field_19085;
    /** y1 */
    protected int field_19086;
    /** x1 */
    protected int field_19087;
    /** x0 */
    protected int field_19088;
    private double scrollAmount;
    private boolean scrolling;
    private E selected;
    private E hovered;

    public class_350(class_310 minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.field_22740 = minecraft;
        this.field_22742 = width;
        this.field_22743 = height;
        this.field_19085 = y0;
        this.field_19086 = y1;
        this.field_22741 = itemHeight;
        this.field_19088 = 0;
        this.field_19087 = width;
    }

    /** getRowWidth */
    public int method_25322() {
        return 220;
    }

    /** getSelected */
    public E method_25334() {
        return this.selected;
    }

    /** setSelected */
    public void method_25313(E entry) {
        this.selected = entry;
    }

    /** nextEntry: the row above (UP) or below the selected one, or null past either end. */
    protected E method_48197(class_8028 direction) {
        // Any direction but UP steps down here, and UP with nothing selected gives null, since
        // indexOf gives -1 and -1 - 1 is -2. Minecraft's list gives null for LEFT and RIGHT, and
        // starts from the last row for UP when nothing is selected.
        int index = this.children.indexOf(this.selected) + (direction == class_8028.field_41826 ? -1 : 1);
        return index >= 0 && index < this.children.size() ? this.children.get(index) : null;
    }

    /** getHovered */
    protected final E method_37019() {
        return this.hovered;
    }

    @Override
    public List<E> method_25396() {
        return this.children;
    }

    /** clearEntries */
    protected void method_25339() {
        this.children.clear();
        this.selected = null;
    }

    /** replaceEntries */
    protected void method_25314(Collection<E> entries) {
        this.method_25339();
        entries.forEach(this::method_25321);
    }

    /** getEntry */
    protected E method_25326(int index) {
        return this.children.get(index);
    }

    /** addEntry */
    protected int method_25321(E entry) {
        entry.field_22752 = this;
        this.children.add(entry);
        return this.children.size() - 1;
    }

    /** getItemCount */
    protected int method_25340() {
        return this.children.size();
    }

    /** isSelectedItem */
    protected boolean method_25332(int index) {
        return Objects.equals(this.method_25334(), this.method_25396().get(index));
    }

    /** getEntryAtPosition */
    protected final E method_25308(double x, double y) {
        int half = this.method_25322() / 2;
        int center = this.field_19088 + this.field_22742 / 2;
        int left = center - half;
        int right = center + half;
        int offset = class_3532.method_15357(y - this.field_19085) + (int) this.method_25341() - 4;
        int row = offset / this.field_22741;
        return x < this.method_25329() && x >= left && x <= right && row >= 0 && offset >= 0 && row < this.method_25340()
                ? this.method_25396().get(row) : null;
    }

    /** updateSize */
    public void method_25323(int width, int height, int y0, int y1) {
        this.field_22742 = width;
        this.field_22743 = height;
        this.field_19085 = y0;
        this.field_19086 = y1;
        this.field_19088 = 0;
        this.field_19087 = width;
    }

    /** setLeftPos */
    public void method_25333(int x0) {
        this.field_19088 = x0;
        this.field_19087 = x0 + this.field_22742;
    }

    /** getMaxPosition */
    protected int method_25317() {
        return this.method_25340() * this.field_22741;
    }

    /** getScrollAmount */
    public double method_25341() {
        return this.scrollAmount;
    }

    /** setScrollAmount */
    public void method_25307(double amount) {
        this.scrollAmount = class_3532.method_15350(amount, 0.0, this.method_25331());
    }

    /** getMaxScroll */
    public int method_25331() {
        return Math.max(0, this.method_25317() - (this.field_19086 - this.field_19085 - 4));
    }

    /** getScrollbarPosition */
    protected int method_25329() {
        return this.field_22742 / 2 + 124;
    }

    /** getRowLeft */
    public int method_25342() {
        return this.field_19088 + this.field_22742 / 2 - this.method_25322() / 2 + 2;
    }

    /** getRowTop */
    protected int method_25319(int index) {
        return this.field_19085 + 4 - (int) this.method_25341() + index * this.field_22741;
    }

    /** getRowBottom */
    protected int method_25337(int index) {
        return this.method_25319(index) + this.field_22741;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseY >= this.field_19085 && mouseY <= this.field_19086 && mouseX >= this.field_19088 && mouseX <= this.field_19087;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.hovered = this.method_25405(mouseX, mouseY) ? this.method_25308(mouseX, mouseY) : null;
        // Only the rows and the scrollbar are drawn. Minecraft's list also draws its background,
        // header, edge shadows and decorations.
        this.method_49603(graphics);
        this.method_25311(graphics, mouseX, mouseY, partialTick);
        graphics.method_44380();
        int max = this.method_25331();
        if (max > 0) {
            int x = this.method_25329();
            int track = this.field_19086 - this.field_19085;
            int thumb = class_3532.method_15340((int) ((float) (track * track) / this.method_25317()), 32, track - 8);
            int top = (int) this.method_25341() * (track - thumb) / max + this.field_19085;
            graphics.method_25294(x, this.field_19085, x + 6, this.field_19086, -16777216);
            graphics.method_25294(x, Math.max(top, this.field_19085), x + 6, Math.max(top, this.field_19085) + thumb, -8355712);
        }
    }

    /** enableScissor */
    protected void method_49603(class_332 graphics) {
        graphics.method_44379(this.field_19088, this.field_19085, this.field_19087, this.field_19086);
    }

    /** renderList */
    protected void method_25311(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int left = this.method_25342();
        int width = this.method_25322();
        int height = this.field_22741 - 4;
        for (int i = 0; i < this.method_25340(); ++i) {
            int top = this.method_25319(i);
            if (this.method_25337(i) >= this.field_19085 && top <= this.field_19086) {
                this.method_44397(graphics, mouseX, mouseY, partialTick, i, left, top, width, height);
            }
        }
    }

    /** renderItem */
    protected void method_44397(class_332 graphics, int mouseX, int mouseY, float partialTick, int index, int left, int top, int width, int height) {
        E entry = this.method_25326(index);
        entry.method_49568(graphics, index, top, left, width, height, mouseX, mouseY, Objects.equals(this.hovered, entry), partialTick);
        if (this.method_25332(index)) {
            this.method_44398(graphics, top, width, height, this.method_25370() ? -1 : -8355712, -16777216);
        }
        entry.method_25343(graphics, index, top, left, width, height, mouseX, mouseY, Objects.equals(this.hovered, entry), partialTick);
    }

    /** renderSelection */
    protected void method_44398(class_332 graphics, int top, int width, int height, int outerColor, int innerColor) {
        int left = this.field_19088 + (this.field_22742 - width) / 2;
        int right = this.field_19088 + (this.field_22742 + width) / 2;
        graphics.method_25294(left, top - 2, right, top + height + 2, outerColor);
        graphics.method_25294(left + 1, top - 1, right - 1, top + height + 1, innerColor);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        this.scrolling = button == 0 && mouseX >= this.method_25329() && mouseX < this.method_25329() + 6;
        if (!this.method_25405(mouseX, mouseY)) {
            return false;
        }
        E entry = this.method_25308(mouseX, mouseY);
        if (entry != null) {
            if (entry.method_25402(mouseX, mouseY, button)) {
                class_364 focused = this.method_25336();
                if (focused != entry && focused instanceof class_4069 container) {
                    container.method_25395(null);
                }
                this.method_25395(entry);
                this.method_25398(true);
                return true;
            }
        }
        // A left click on an empty part of the list returns false here unless it lands on the
        // scrollbar. Minecraft's list passes it to clickedHeader and returns true.
        return this.scrolling;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (this.method_25336() != null) {
            this.method_25336().method_25406(mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (super.method_25403(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        // Dragging the thumb above or below the list does not jump to the ends here. Minecraft's
        // list sets the scroll to 0 or to the maximum in that case.
        if (button == 0 && this.scrolling) {
            int track = this.field_19086 - this.field_19085;
            int thumb = class_3532.method_15340((int) ((float) (track * track) / this.method_25317()), 32, track - 8);
            double step = Math.max(1.0, (double) this.method_25331() / (track - thumb));
            this.method_25307(this.method_25341() + dragY * step);
            return true;
        }
        return false;
    }

    /** keyPressed: the focused row first; Up and Down move the selection and keep it in view. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        if ((keyCode == 264 || keyCode == 265) && !this.children.isEmpty()) {
            int current = this.children.indexOf(this.method_25334());
            int next = class_3532.method_15340(current < 0 ? 0 : current + (keyCode == 264 ? 1 : -1), 0, this.children.size() - 1);
            this.method_25395(this.children.get(next));
            int top = this.method_25319(next);
            if (top < this.field_19085 + 4) {
                this.method_25307(this.method_25341() - (this.field_19085 + 4 - top));
            } else if (top + this.field_22741 > this.field_19086) {
                this.method_25307(this.method_25341() + top + this.field_22741 - this.field_19086);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        this.method_25307(this.method_25341() - delta * this.field_22741 / 2.0);
        return true;
    }

    @Override
    public void method_25395(class_364 listener) {
        super.method_25395(listener);
        int index = this.children.indexOf(listener);
        // Focusing a row selects it but never scrolls it into view here. Minecraft's list also
        // calls ensureVisible when the last input came from the keyboard.
        if (index >= 0) {
            this.method_25313(this.children.get(index));
        }
    }

    /** Entry */
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        /** list */
        class_350<?> field_22752;

        /** render */
        public abstract void method_25343(class_332 graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick);

        /** renderBack */
        public void method_49568(class_332 graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
        }

        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return Objects.equals(this.field_22752.method_25308(mouseX, mouseY), this);
        }

        @Override
        public void method_25365(boolean focused) {
        }

        @Override
        public boolean method_25370() {
            return this.field_22752.method_25336() == this;
        }
    }
}
