/*
 * Holds the mod's identifier, short display name, loader name, version parts and several web
 * address strings as static fields. Most fields are non-final and can be reassigned, while the
 * three web map address fields are final constants.
 */
package journeymap.common;

public class JM {
    public static String MOD_ID = "journeymap";
    public static String SHORT_MOD_NAME = "JourneyMap";

    public static String DISCORD_URL = "https://discord.gg/eP8gE69";
    public static String DOWNLOAD_URL = "http://minecraft.curseforge.com/projects/journeymap/files/";
    public static String VERSION_URL = "https://forge.curseupdate.com/32274/journeymap";
    public static String WEBSITE_URL = "http://website.example/";
    public static final String WEB_MAP_CURSEFORGE_DOWNLOAD_URL = "https://www.curseforge.com/minecraft/mc-mods/journeymap-web-map";
    public static final String WEB_MAP_MODRINTH_DOWNLOAD_URL = "https://modrinth.com/mod/journeymap-web-map";

    public static String MC_VERSION = "1.20.1";

    public static String LOADER_VERSION = "0.92.3+1.20.1";
    public static String LOADER_NAME = "fabric";

    /**
     * The version is kept as four separate strings, and the patch part carries its own leading
     * separator.
     */
    public static String VERSION_MAJOR = "6";
    public static String VERSION_MINOR = "0";
    public static String VERSION_MICRO = "0";
    public static String VERSION_PATCH = "-beta.4";

    public static final String WEBMAP_URL = "@WEBMAP_URL@";
}
