/*
 * Minimap options kept in minimap.properties: which HUD render layer the minimap uses (default
 * Last) and whether effect icons are hidden.
 */
package journeymap.client.properties;

import journeymap.client.ui.minimap.MinimapHudRenderLayer;
import journeymap.common.properties.config.BooleanField;
import journeymap.common.properties.config.ConfigField;
import journeymap.common.properties.config.EnumField;

/**
 * Minimap options.
 */
public class MiniMapProperties extends ClientPropertiesBase
{
    public final EnumField<MinimapHudRenderLayer> hudRenderLayer = new EnumField<>(MinimapHudRenderLayer.Last);
    public final BooleanField hideEffectIcons = new BooleanField(false);

    @Override
    protected String getName()
    {
        return "minimap";
    }

    @Override
    protected ClientCategory getCategory(ConfigField<?> field)
    {
        // Every option of this group, whatever the field, goes under the MiniMap category.
        return ClientCategory.MiniMap;
    }
}
