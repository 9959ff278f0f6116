package journeymap.client.ui.dialog.about;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.JourneymapClient;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.dialog.FullscreenActions;
import journeymap.common.Journeymap;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * What's new, read from the "splash" message file: one line per entry, with an action.
 */
public class SplashInfo {
    public List<Line> lines = new ArrayList<>();

    /**
     * Opens the about screen when the version it was last shown for is not the running one.
     */
    public static boolean showIfNewVersion() {
        String viewed = JourneymapClient.getInstance().getCoreProperties().splashViewed.get();
        // Any stored value other than the running version's string shows the screen.
        if (Journeymap.JM_VERSION.toString().equals(viewed)) {
            return false;
        }
        class_310 mc = class_310.method_1551();
        // The screen open now is passed as the about screen's parent.
        mc.method_1507(new AboutScreen(mc.field_1755));
        return true;
    }

    public static class Line {
        /** A translation key. */
        public String label;
        /** "options", or a page of the mod's website. */
        public String action;

        /**
         * Only "options" opens a screen in game; any other non-null action is taken as a website
         * path, and a null action does nothing.
         */
        public void invokeAction(class_437 parent) {
            if ("options".equals(action)) {
                UIManager.INSTANCE.openOptionsManager(parent);
            } else if (action != null) {
                FullscreenActions.launchWebsite(action);
            }
        }
    }
}
