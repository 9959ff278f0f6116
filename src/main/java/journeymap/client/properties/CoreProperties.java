package journeymap.client.properties;

import journeymap.common.properties.config.BooleanField;

/**
 * The mod's core options (smallest version).
 */
public class CoreProperties {
    public final BooleanField dataCachingEnabled = new BooleanField(true);
}
