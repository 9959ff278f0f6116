/*
 * Radio-button list whose entries each pair a radio button with its image. It reuses the value
 * storage, press handling and title of RadioButtonListWidget. It replaces button creation, grid
 * building and border drawing with versions tuned for these image rows.
 */
package journeymap.client.ui.component.widgets;

import java.util.Collection;

import journeymap.client.cartography.color.RGB;
import journeymap.client.ui.component.buttons.RadioButton;
import journeymap.client.ui.component.layouts.LinearLayout;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_7847;

public class ImageRadioButtonListWidget<T extends class_2960> extends RadioButtonListWidget<T> {

    private final int textureHeight;
    private final int textureWidth;

    public ImageRadioButtonListWidget(String titleKey, Collection<T> values, T enabledValue, int textureWidth, int textureHeight, OnChange<T> onChange) {
        super(titleKey, values, enabledValue, onChange);
        this.textureHeight = textureHeight;
        this.textureWidth = textureWidth;
    }

    @Override
    protected RadioButton createRadioButton(T value) {
        // The initial selection is found by reference comparison with enabledValue, so an equal
        // but distinct object starts unselected.
        return new RadioButton.ImageRadioButton(8, 8, textureWidth, textureHeight, value, value == enabledValue, this::onPress);
    }

    @Override
    protected void buildButtonGrid() {
        buttonGrid.rowSpacing(1);
        // A negative column spacing makes neighbouring columns overlap by two pixels.
        buttonGrid.columnSpacing(-2);
        int row = 0;
        int column = 0;
        for (var value : values) {
            if (row >= MAX_ROWS) {
                column++;
                columnCt++;
                row = 0;
            }
            RadioButton button = createRadioButton(value);
            buttonValueMap.put(button, value);
            // Each grid cell is a horizontal row holding the button followed by its image widget.
            // The cast below relies on createRadioButton returning an ImageRadioButton.
            LinearLayout layout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
            layout.defaultChildLayoutSetting().method_46474();
            layout.addChild(button);
            layout.addChild(((RadioButton.ImageRadioButton)button).getImageWidget());
            buttonGrid.addChild(layout, row++, column);
        }
        addChild(buttonGrid, class_7847.method_46481().method_46467());
    }

    @Override
    protected void render(class_332 graphics, int mouseX, int mouseY) {
        // The border offsets differ from the base class. With a grid at x 20 and width 60, startX
        // is 15 and endX is 15+60+12-5 = 82, which pulls the right edge in compared with the
        // base's 86.
        int startX = buttonGrid.method_46426() - HORIZONTAL_PADDING + 1;
        int startY = buttonGrid.method_46427() - VERTICAL_PADDING;
        int endX = startX + buttonGrid.method_25368() + 2 * HORIZONTAL_PADDING - 5;
        int endY = startY + buttonGrid.method_25364() + 2 * VERTICAL_PADDING - 3;
        // draw lines
        final int color = RGB.toArgb(0x404040, 1f);
        graphics.method_25292(startX, endX, startY, color);
        graphics.method_25292(startX, endX, endY, color);
        graphics.method_25301(startX, startY, endY, color);
        graphics.method_25301(endX, startY, endY, color);
    }
}
