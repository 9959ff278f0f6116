// Stand-in for the mod's API (journeymap.api.v2): a server-side plugin, given the server API when the server starts.
package journeymap.api.v2.server;

import journeymap.api.v2.common.IJourneyMapPlugin;

public interface IServerPlugin extends IJourneyMapPlugin {
    void initialize(IServerAPI api);
}
