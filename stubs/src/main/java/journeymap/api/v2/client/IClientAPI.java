// Stand-in for the mod's API (journeymap.api.v2): the client API handed to client plugins.
package journeymap.api.v2.client;

public interface IClientAPI {
}
