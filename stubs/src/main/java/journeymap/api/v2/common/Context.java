// Stand-in for the mod's API (journeymap.api.v2): the map displays and map types an overlay applies to.
package journeymap.api.v2.common;

public interface Context {
    enum UI { Any, Fullscreen, Minimap, Webmap }

    enum MapType { Any, Day, Night, Underground, Topo, Biome }
}
