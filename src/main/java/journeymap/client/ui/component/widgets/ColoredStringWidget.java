/*
 * Subclass of StringWidget whose four constructors forward unchanged to the matching StringWidget
 * constructors, adding no state or behavior of its own, so it inherits the color, alignment,
 * shadow and scrolling handling as they are.
 */
package journeymap.client.ui.component.widgets;

import net.minecraft.class_2561;
import net.minecraft.class_327;

public class ColoredStringWidget extends StringWidget {
    public ColoredStringWidget(class_2561 message, class_327 font) {
        super(message, font);
    }

    public ColoredStringWidget(class_2561 message, int width, class_327 font) {
        super(message, width, font);
    }

    public ColoredStringWidget(int width, int height, class_2561 message, class_327 font) {
        super(width, height, message, font);
    }

    public ColoredStringWidget(int x, int y, int width, int height, class_2561 message, class_327 font) {
        super(x, y, width, height, message, font);
    }
}
