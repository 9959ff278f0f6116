package journeymap.client.properties;

import journeymap.common.properties.config.BooleanField;
import journeymap.common.properties.config.ConfigField;
import journeymap.common.properties.config.StringField;

/**
 * The client's general options.
 */
public class CoreProperties extends ClientPropertiesBase
{
    public final BooleanField dataCachingEnabled = new BooleanField(true);

    /** On a server, the map folder is named for the world seed and/or the server address. */
    public final BooleanField seedId = new BooleanField(false);
    public final BooleanField serverIp = new BooleanField(true);

    /** The mod version the about screen was last shown for. */
    public final StringField splashViewed = new StringField("");

    @Override
    protected String getName()
    {
        return "core";
    }

    @Override
    protected ClientCategory getCategory(ConfigField<?> field)
    {
        // splashViewed has no category, so the options screen leaves it out; every other core
        // option is under Cartography.
        return field == splashViewed ? null : ClientCategory.Cartography;
    }
}
