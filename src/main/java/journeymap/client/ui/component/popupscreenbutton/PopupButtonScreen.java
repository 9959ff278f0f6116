package journeymap.client.ui.component.popupscreenbutton;

import journeymap.client.ui.component.screens.AbstractPopupScreen;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * A popup that answers the one who opened it: setResponseAndClose returns to the screen beneath
 * and hands the response to the OnClose callback; closing any other way (Escape, or Cancel through
 * method_25419) hands nothing.
 */
public abstract class PopupButtonScreen<T> extends AbstractPopupScreen
{
    protected final class_310 minecraft = class_310.method_1551();
    /**
     * Stays null unless setResponseAndClose set it.
     */
    protected T response;
    protected OnClose<T> onClose;

    protected PopupButtonScreen(class_2561 title)
    {
        super(title);
    }

    public void setOnClosed(OnClose<T> onClose)
    {
        this.onClose = onClose;
    }

    public void setResponseAndClose(T response)
    {
        this.response = response;
        // Stores the response before closing, so the callback receives it.
        this.onClosed();
    }

    /**
     * Closes the popup first, so that a callback opening another popup opens it over the screen
     * beneath.
     */
    protected void onClosed()
    {
        // Closes first so that a callback which opens another popup opens it over the screen
        // beneath.
        this.method_25419();
        if (this.onClose != null)
        {
            this.onClose.closed(this.response);
        }
    }

    public interface OnClose<T>
    {
        void closed(T response);
    }
}
