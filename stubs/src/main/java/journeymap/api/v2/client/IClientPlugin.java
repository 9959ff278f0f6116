// Stand-in for the mod's API (journeymap.api.v2): a client-side plugin, given the client API when the client starts.
package journeymap.api.v2.client;

import journeymap.api.v2.common.IJourneyMapPlugin;

public interface IClientPlugin extends IJourneyMapPlugin {
    void initialize(IClientAPI api);
}
