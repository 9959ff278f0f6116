package journeymap.common.helpers;

import journeymap.common.util.ObfuscationHelper;

/**
 * The Fabric side of {@link ObfuscationHelper}.
 */
public class FabricObfHelper implements ObfuscationHelper {
}
