// Stand-in for the mod's API (journeymap.api.v2): a waypoint.
package journeymap.api.v2.common.waypoint;

public interface Waypoint {
    String getGuid();

    String getName();
}
