package journeymap.client.ui.minimap;

/**
 * Where in the HUD the minimap is drawn.
 */
public enum MinimapHudRenderLayer
{
    /**
     * Declaration order fixes ordinal() and the order of values(); new constants change both.
     */
    First,
    BeforeEffects,
    AfterEffects,
    Last
}
