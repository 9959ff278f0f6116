// Stand-in for the mod's API (journeymap.api.v2): the plugin entrypoint type.
package journeymap.api.v2.common;

public interface IJourneyMapPlugin {
    String getModId();
}
