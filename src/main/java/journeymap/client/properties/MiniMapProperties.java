package journeymap.client.properties;

import journeymap.client.ui.minimap.MinimapHudRenderLayer;
import journeymap.common.properties.config.EnumField;

/**
 * Minimap options.
 */
public class MiniMapProperties extends ClientPropertiesBase
{
    public final EnumField<MinimapHudRenderLayer> hudRenderLayer = new EnumField<>(MinimapHudRenderLayer.Last);

    @Override
    protected String getName()
    {
        return "minimap";
    }
}
