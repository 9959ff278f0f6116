/*
 * Three layout choices for the waypoint editor's coordinate boxes, each bound to a fixed key
 * string that getKey returns.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import journeymap.api.v2.common.option.KeyedEnum;

/**
 * How the waypoint editor lays out the coordinate boxes.
 */
public enum CoordinatesLayout implements KeyedEnum
{
    XYZ("jm.waypoint.editor.coord_layout.xyz"),
    XZY("jm.waypoint.editor.coord_layout.xzy"),
    SINGLE_FIELD("jm.waypoint.editor.coord_layout.single");

    /**
     * Set once per constant by the constructor and returned unchanged.
     */
    private final String key;

    CoordinatesLayout(String key)
    {
        this.key = key;
    }

    @Override
    public String getKey()
    {
        return key;
    }
}
