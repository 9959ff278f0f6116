/*
 * Covers the about screen: its once-per-version opening, the drawing order of its what's new
 * panel, and where its links and buttons lead. Before each test the game directory is a temporary
 * folder and no screen is open, so saved properties stay in that folder and any screen found later
 * was opened by the code under test. Link clicks are read back through
 * class_156.class_158.openedUris, which is cleared first so only this test's opens are compared.
 */
package journeymap.client.ui.dialog.about;

import java.io.File;
import java.util.List;

import journeymap.client.JourneymapClient;
import journeymap.client.properties.CoreProperties;
import journeymap.client.ui.option.ClientOptionsManager;
import journeymap.common.JM;
import journeymap.common.Journeymap;

import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.client.main.ScreenCommands;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class AboutScreenTest
{
    @TempDir
    File game;
    private final class_310 mc = class_310.method_1551();

    @BeforeEach
    void noScreen()
    {
        mc.field_1697 = game;
        mc.method_1507(null);
    }

    @Test
    void opensOncePerNewVersionAndRemembersIt()
    {
        CoreProperties core = JourneymapClient.getInstance().getCoreProperties();
        core.load();
        // An older version stored as already seen makes showIfNewVersion open the screen and
        // return true.
        core.splashViewed.set("5.9.9");
        assertTrue(SplashInfo.showIfNewVersion());
        assertInstanceOf(AboutScreen.class, mc.field_1755);
        // A separate CoreProperties loaded from disk shows that the current version was saved, not
        // only set in memory.
        CoreProperties saved = new CoreProperties();
        saved.load();
        assertEquals(Journeymap.JM_VERSION.toString(), saved.splashViewed.get());

        mc.method_1507(null);
        // With the current version now recorded, a second call returns false and opens nothing.
        assertFalse(SplashInfo.showIfNewVersion());
        assertNull(mc.field_1755);
    }

    @Test
    void whatsNewPanelIsDrawnBeneathItsTitle()
    {
        mc.method_1507(new AboutScreen(null));
        class_332 graphics = new class_332(mc);
        mc.field_1755.method_25394(graphics, -1, -1, 0);
        // Each draw becomes its text, or for other kinds its colour as eight hex digits, so the
        // FF404040 panel fill and the title can be compared by position in the list.
        List<String> drawn = graphics.drawn().stream().map(d -> d.kind().equals("text") ? d.text() : String.format("%08X", d.color())).toList();
        assertTrue(drawn.indexOf("FF404040") >= 0 && drawn.indexOf("FF404040") < drawn.indexOf("What's new"), drawn.toString());
    }

    @Test
    void whatsNewAndTheButtonsRunTheirActions()
    {
        mc.method_1507(new AboutScreen(null));
        List<String> opened = class_156.class_158.openedUris();
        opened.clear();
        ScreenCommands.run("click", "waypoint manager");
        ScreenCommands.run("click", "Discord");
        ScreenCommands.run("click", "Download");
        assertEquals(List.of(JM.WEBSITE_URL + "documentation/waypoint-manager", JM.DISCORD_URL, JM.DOWNLOAD_URL), opened);

        // Escape from the options screen reached through this link returns to the about screen
        // instead of leaving no screen.
        ScreenCommands.run("click", "more settings");
        assertInstanceOf(ClientOptionsManager.class, mc.field_1755);
        ScreenCommands.run("press", "escape");
        assertInstanceOf(AboutScreen.class, mc.field_1755);

        ScreenCommands.run("click", "Options");
        assertInstanceOf(ClientOptionsManager.class, mc.field_1755);
        // From the options screen two Close clicks are needed before no screen remains.
        ScreenCommands.run("click", "Close");
        ScreenCommands.run("click", "Close");
        assertNull(mc.field_1755);
    }
}
