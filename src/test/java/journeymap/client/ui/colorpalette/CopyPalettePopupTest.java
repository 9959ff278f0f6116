/*
 * Opens a CopyPalettePopup twice, clicking a different button each time. It checks that every
 * click closes the popup and passes its answer to the setOnClosed callback: the chosen Mode, or
 * null on Cancel.
 */
package journeymap.client.ui.colorpalette;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.client.main.ScreenCommands;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CopyPalettePopupTest
{
    @Test
    void answersTheChosenModeOrNullOnCancel()
    {
        class_310 mc = class_310.method_1551();
        List<CopyPalettePopup.Mode> answers = new ArrayList<>();
        for (String button : new String[]{"Copy existing", "Cancel"})
        {
            // Cleared each round, so the popup is the only open screen.
            mc.method_1507(null);
            CopyPalettePopup popup = new CopyPalettePopup();
            popup.setOnClosed(answers::add);
            mc.method_1507(popup);
            ScreenCommands.run("click", button);
            assertNull(mc.field_1755);
        }
        assertEquals(Arrays.asList(CopyPalettePopup.Mode.CopyExistingAndReplace, null), answers);
    }
}
