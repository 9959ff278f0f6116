package journeymap.client.ui.dialog;

import journeymap.common.JM;

import net.minecraft.class_156;

/**
 * Actions of the map screens that leave the game: the mod's web pages, opened by the host.
 */
public class FullscreenActions {
    public static void discord() {
        open(JM.DISCORD_URL);
    }

    /**
     * The path is appended to the website's base URL as is; no separator is added.
     */
    public static void launchWebsite(String path) {
        open(JM.WEBSITE_URL + path);
    }

    public static void launchDownloadWebsite() {
        open(JM.DOWNLOAD_URL);
    }

    /**
     * Every action here goes through this, which hands the URL to the host to open.
     */
    private static void open(String url) {
        class_156.method_668().method_670(url);
    }
}
