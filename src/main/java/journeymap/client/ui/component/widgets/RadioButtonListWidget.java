/*
 * Vertical layout presenting a titled group of mutually exclusive radio buttons, one per value.
 * The constructor adds the title, and the button grid is built and added when method_48206 runs,
 * through the createRadioButton that subclasses supply. Pressing any button clears every button's
 * state, sets the pressed one and reports its value to the OnChange callback. The title's draw
 * also draws the border rectangle around the grid, so the border appears whenever the title is
 * drawn.
 */
package journeymap.client.ui.component.widgets;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import journeymap.client.cartography.color.RGB;
import journeymap.client.ui.component.buttons.RadioButton;
import journeymap.client.ui.component.layouts.GridLayout;
import journeymap.client.ui.component.layouts.LinearLayout;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_7847;
import net.minecraft.class_7919;

public abstract class RadioButtonListWidget<T> extends LinearLayout {
    protected static final int VERTICAL_PADDING = 3;
    protected static final int HORIZONTAL_PADDING = 6;
    protected final Collection<T> values;
    /**
     * Buttons fill a column top to bottom, four per column, before a new column starts.
     */
    protected final int MAX_ROWS = 4;
    protected int columnCt = 1;
    protected T enabledValue;
    /**
     * Maps each created button back to its value. Insertion order matches the order of values.
     */
    protected final Map<RadioButton, T> buttonValueMap;
    protected final GridLayout buttonGrid;

    protected final OnChange<T> onChange;

    public RadioButtonListWidget(String titleKey, Collection<T> values, T enabledValue, OnChange<T> onChange) {
        super(0, 0, Orientation.VERTICAL);
        this.onChange = onChange;
        this.addChild(new Title(titleKey, class_310.method_1551().field_1772, this),
            class_7847.method_46481().method_46467());
        this.values = values;
        this.enabledValue = enabledValue;
        buttonValueMap = new LinkedHashMap<>();
        buttonGrid = new GridLayout();
    }

    @Override
    public void method_48206(Consumer<class_339> consumer) {
        // The grid is built here rather than in the constructor, so subclass fields used by
        // createRadioButton are already set when it runs.
        buildButtonGrid();
        super.method_48206(consumer);
    }

    protected void buildButtonGrid() {
        buttonGrid.rowSpacing(4);
        buttonGrid.columnSpacing(3);
        int row = 0;
        int column = 0;
        for (var value : values) {
            // With six values, the first four go to rows 0-3 of column 0. The fifth resets to row
            // 0 of column 1 and the sixth takes row 1, leaving columnCt at 2.
            if (row >= MAX_ROWS) {
                column++;
                columnCt++;
                row = 0;
            }
            RadioButton button = createRadioButton(value);
            buttonValueMap.put(button, value);
            buttonGrid.addChild(button, row++, column);
        }
        addChild(buttonGrid, class_7847.method_46481().method_46467());
    }

    abstract RadioButton createRadioButton(T value);

    protected void onPress(class_4185 button) {
        RadioButton radio = (RadioButton) button;
        buttonValueMap.forEach((b, t) -> b.setState(false));
        radio.setState(true);
        // The value is looked up in the map by the pressed button, so a button not created by
        // buildButtonGrid reports null.
        onChange.onChange(buttonValueMap.get(radio));
    }

    protected void render(class_332 graphics, int mouseX, int mouseY) {
        // The border sits 6 pixels left and right of the grid and 3 above and below it. A grid at
        // (10, 20) sized 50x30 gives lines from x 4 to 66 and y 17 to 53, drawn in 0x404040 at
        // full alpha.
        int startX = buttonGrid.method_46426() - HORIZONTAL_PADDING;
        int startY = buttonGrid.method_46427() - VERTICAL_PADDING;
        int endX = startX + buttonGrid.method_25368() + 2 * HORIZONTAL_PADDING;
        int endY = startY + buttonGrid.method_25364() + 2 * VERTICAL_PADDING;
        // draw lines
        final int color = RGB.toArgb(0x404040, 1f);
        graphics.method_25292(startX, endX, startY, color);
        graphics.method_25292(startX, endX, endY, color);
        graphics.method_25301(startX, startY, endY, color);
        graphics.method_25301(endX, startY, endY, color);
    }

    private static class Title extends StringWidget {

        private final RadioButtonListWidget parent;

        public Title(String key, class_327 font, RadioButtonListWidget parent) {
            super(class_2561.method_43471(key).method_27692(class_124.field_1075).method_27692(class_124.field_1073), font);
            this.method_47400(class_7919.method_47407(class_2561.method_43471(key + ".tooltip")));
            this.parent = parent;
        }

        @Override
        public void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
            // The parent's border is drawn before the title text, so the text lands on top of it.
            parent.render(guiGraphics, mouseX, mouseY);
            super.method_48579(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    public interface OnChange<T> {
        void onChange(T value);
    }
}
