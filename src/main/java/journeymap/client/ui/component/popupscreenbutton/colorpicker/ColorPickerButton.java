/*
 * Popup button that opens a color picker and paints a color wheel texture over its own face. The
 * picker screen comes from a supplier handed to PopupButton, so the current color and alpha flag
 * are read when that supplier runs, not when the button is built. The picker's response is passed
 * to the given close callback.
 */
package journeymap.client.ui.component.popupscreenbutton.colorpicker;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import journeymap.client.Constants;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.popupscreenbutton.PopupButton;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_332;

public class ColorPickerButton extends PopupButton<ColorPickerScreen.ColorPickerResponse> {
    final class_1043 colorWheel;

    public ColorPickerButton(int width, int height, IntSupplier color, PopupButtonScreen.OnClose<ColorPickerScreen.ColorPickerResponse> response) {
        // Delegates with an alpha supplier that always returns false.
        this(width, height, color, () -> false, response);
    }

    public ColorPickerButton(int width, int height, IntSupplier color, BooleanSupplier withAlpha, PopupButtonScreen.OnClose<ColorPickerScreen.ColorPickerResponse> response) {
        super(width, height, class_2561.method_43470(""), () -> new ColorPickerScreen(Constants.getTranslatedTextComponent(""), color.getAsInt(), withAlpha.getAsBoolean()), response);
        // Looked up once here and reused on every render.
        colorWheel = TextureCache.getTexture(TextureCache.ColorWheel);
        
        init();
    }

    void init() {
        setTooltip(new String[]{Constants.getString("jm.common.button.colorwheel.tooltip")});
    }

    @Override
    public void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTicks){
        super.method_48579(guiGraphics, mouseX, mouseY, partialTicks);
        // Drawn after the base so the wheel sits on top, starting 3 past the reported coordinates
        // and 6 smaller in each extent, which leaves a 3-pixel margin on every side.
        DrawUtil.drawQuad(guiGraphics, colorWheel, method_46426() + 3, method_46427() + 3, method_25368() - 6, method_25364() - 6, false, 0);
    }
}
