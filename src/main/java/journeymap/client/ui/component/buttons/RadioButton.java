/*
 * Draws a radio choice as a square mark of side boxSize: an outer fill whose shade follows the
 * hover state, and an inner fill one pixel in that turns green while state is true.
 * TextRadioButton widens itself to fit a label drawn to the right of the mark. ImageRadioButton
 * carries an image widget built from a texture for a caller to place. Selection lives in state and
 * changes only through the constructor or setState; nothing here clears other choices in a group.
 */
package journeymap.client.ui.component.buttons;

import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.widgets.ColoredImageWidget;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_8021;

/**
 * One choice of a radio list: a round mark that is filled when this choice is selected.
 */
public abstract class RadioButton extends Button
{
    protected final int boxSize;
    protected boolean state;

    protected RadioButton(int width, int height, class_2561 label, boolean selected, class_4185.class_4241 onPress)
    {
        super(width, height, label, onPress);
        // The mark is square with side equal to the height given here; e.g. height 12 gives a 12
        // by 12 mark with a 10 by 10 inner fill.
        this.boxSize = height;
        this.state = selected;
    }

    public void setState(boolean state)
    {
        this.state = state;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        graphics.method_25294(method_46426(), method_46427(), method_46426() + boxSize, method_46427() + boxSize, this.method_25367() ? 0xFFFFFFFF : 0xFFA0A0A0);
        // Inset by one pixel on each side so the outer fill shows as a border round the inner one.
        graphics.method_25294(method_46426() + 1, method_46427() + 1, method_46426() + boxSize - 1, method_46427() + boxSize - 1, state ? 0xFF55FF55 : 0xFF000000);
    }

    public static class TextRadioButton extends RadioButton
    {
        public TextRadioButton(int width, int height, class_2561 label, boolean selected, class_4185.class_4241 onPress)
        {
            super(width, height, label, selected, onPress);
            // Width becomes the given width plus a 4-pixel gap plus the label's text width; e.g.
            // width 12 and a 40-pixel label give 56.
            this.method_25358(width + 4 + class_310.method_1551().field_1772.method_27525(label));
            // A height under 9 is raised to 9, but boxSize was already taken from the unraised
            // height, so the mark keeps the smaller size.
            this.field_22759 = Math.max(height, 9);
        }

        @Override
        protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick)
        {
            super.method_48579(graphics, mouseX, mouseY, partialTick);
            class_327 font = class_310.method_1551().field_1772;
            // Text starts 4 pixels right of the mark, matching the 4 added to the width in the
            // constructor, and turns green with the mark while selected.
            graphics.method_27535(font, this.method_25369(), method_46426() + boxSize + 4, method_46427(), state ? 0x55FF55 : 0xFFFFFF);
        }
    }

    public static class ImageRadioButton extends RadioButton
    {
        private final ColoredImageWidget imageWidget;

        public ImageRadioButton(int width, int height, int textureWidth, int textureHeight, class_2960 image, boolean selected, class_4185.class_4241 onPress)
        {
            // The image location's string serves as the button's label.
            super(width, height, class_2561.method_43470(image.toString()), selected, onPress);
            this.imageWidget = ColoredImageWidget.texture(textureWidth, textureHeight, TextureCache.getTexture(image), textureWidth, textureHeight, -1, false);
        }

        /**
         * This button never draws the image widget itself; a caller must add it to a layout or
         * screen to show it.
         */
        public class_8021 getImageWidget()
        {
            return imageWidget;
        }
    }
}
