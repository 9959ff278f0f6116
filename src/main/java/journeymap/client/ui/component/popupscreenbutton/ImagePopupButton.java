/*
 * A popup button drawn as a sprite texture tinted by a colour, with its opacity showing the
 * button's state, and with its title text left undrawn.
 */
package journeymap.client.ui.component.popupscreenbutton;

import java.util.function.Supplier;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * A popup button drawn as a sprite, optionally tinted, instead of its label.
 */
public class ImagePopupButton<T> extends PopupButton<T>
{
    private final class_2960 sprite;
    private final int color;

    public ImagePopupButton(int width, int height, class_2960 sprite, class_2561 title, Supplier<? extends PopupButtonScreen<T>> screen, PopupButtonScreen.OnClose<T> onClose)
    {
        this(width, height, sprite, null, title, screen, onClose);
    }

    public ImagePopupButton(int width, int height, class_2960 sprite, Integer color, class_2561 title, Supplier<? extends PopupButtonScreen<T>> screen, PopupButtonScreen.OnClose<T> onClose)
    {
        super(width, height, title, screen, onClose);
        this.sprite = sprite;
        // A null colour becomes 0xFFFFFF.
        this.color = color == null ? 0xFFFFFF : color;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick)
    {
        // Opacity is 1 when hovered, 0.8 when idle and 0.3 when inactive, so a disabled button
        // looks faded.
        float alpha = this.field_22763 ? (this.method_25367() ? 1f : 0.8f) : 0.3f;
        DrawUtil.drawQuad(graphics, TextureCache.getTexture(sprite), color, alpha, method_46426(), method_46427(), field_22758, field_22759, false, 0);
    }

    /**
     * Empty, so the title is never drawn as text over the sprite.
     */
    @Override
    public void method_48589(class_332 graphics, class_327 font, int color)
    {
    }
}
