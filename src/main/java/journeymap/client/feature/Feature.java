package journeymap.client.feature;

/**
 * Map features a server may limit.
 */
public enum Feature {
    /**
     * The only feature that can be limited; FeatureManager always refuses it.
     */
    MapCaves
}
