package journeymap.client.properties;

import java.io.File;

import journeymap.client.io.FileHandler;
import journeymap.common.properties.PropertiesBase;
import journeymap.common.properties.config.StringField;

/**
 * The client's core options, kept in the mod's config folder.
 */
public class CoreProperties extends PropertiesBase {
    /** The mod version the about screen was last shown for. */
    public final StringField splashViewed = new StringField("");

    @Override
    public File getFile() {
        return new File(FileHandler.getMinecraftDirectory(), "journeymap/config/journeymap.core.config");
    }
}
