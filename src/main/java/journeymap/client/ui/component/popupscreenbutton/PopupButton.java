package journeymap.client.ui.component.popupscreenbutton;

import java.util.function.Supplier;

import journeymap.client.ui.component.buttons.Button;

import net.minecraft.class_2561;

/**
 * A button that, when pressed, builds its popup, gives it the OnClose callback and opens it over
 * the current screen.
 */
public class PopupButton<T> extends Button
{
    public PopupButton(int width, int height, class_2561 label, Supplier<? extends PopupButtonScreen<T>> screen, PopupButtonScreen.OnClose<T> onClose)
    {
        super(width, height, label, b -> {
            // The supplier is asked on every press, and the popup it returns is then opened.
            PopupButtonScreen<T> popup = screen.get();
            popup.setOnClosed(onClose);
            popup.display();
        });
    }
}
