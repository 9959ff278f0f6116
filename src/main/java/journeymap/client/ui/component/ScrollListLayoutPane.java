package journeymap.client.ui.component;

import java.util.function.Consumer;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;

public class ScrollListLayoutPane<T extends LayoutSlot> extends ScrollListPane<T> {
	// Space reserved on the right side for the scrollbar.
	protected final int offset = 7;
	protected float alpha = 1f;

	public ScrollListLayoutPane(class_310 mc, int x, int y, int width, int height, int slotHeight) {
		super(mc, x, y, width, height, slotHeight);
	}

	@Override
	public void method_25323(int pWidth, int pHeight, int pX0, int pY0)
	{
		// Sets the size and bounds directly from the arguments, so every edge of the list is
		// placed from this call.
		this.field_22742 = pWidth; //set width
		this.field_22743 = pHeight; //set height
		this.field_19085 = pY0; //top
		this.field_19086 = pY0 + pHeight; //bottom
		this.method_25333(pX0 - 3); //"left"
		// For example, width 200 at x 10 puts the scrollbar at 203, and the list width becomes
		// 193.
		this.scrollbarX = this.field_22742 + pX0 - offset; //set scrollbar at right side
		this.listWidth = this.field_22742 - offset; //set width with the space of scrollbar
	}

	/**
	 * Set width of visible list area
	 */
	@Override
	public void setListWidth(int value) {
		// The scrollbar is placed from the centred list edge: a width of 200 and a value of 180
		// give 190 minus 7, which is 183.
		this.scrollbarX = (this.field_22742 + value) / 2 - offset; //set scrollbar at right side
		this.listWidth = value - offset; //set width with the space of scrollbar
	}

	/**
	 * Visit the layout widgets of all root slots
	 */
	public void visitSlots(Consumer<class_339> consumer) {
		getRootSlots().forEach((slot) -> slot.getLayout().method_48206(consumer));
	}

	/**
	 * Initialize all the slot's components,override this implementation to calculate the size of slot and place components
	 */
	public void initSlots() {
		getRootSlots().forEach(LayoutSlot::init);
	}

	/**
	 * Update layout for all the slot's components
	 */
	public void repositionSlots() {
		getRootSlots().forEach(LayoutSlot::repositionElements);
	}

	@Override
	public void method_44397(class_332 graphics, int mouseX, int mouseY, float partialTick, int index, int left, int top, int width, int height) {
		LayoutSlot slot = method_25326(index);
		// Layout widgets are drawn after the base entry rendering, so they appear on top of the
		// slot.
		super.method_44397(graphics, mouseX, mouseY, partialTick, index, left, top, width, height);

		slot.getLayout().method_48206(widget -> widget.method_25394(graphics, mouseX, mouseY, partialTick));
	}
}
