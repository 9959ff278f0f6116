// Stand-in for the mod's API (journeymap.api.v2): a group of waypoints.
package journeymap.api.v2.common.waypoint;

import java.util.List;

import net.minecraft.class_2960;

public interface WaypointGroup {
    String getGuid();

    String getModId();

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    Integer getColor();

    void setColor(Integer color);

    List<String> getWaypointIds();

    String getTag();

    void setTag(String tag);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isPersistent();

    boolean isLocked();

    /** Whether the group's colour overrides its waypoints' colours. */
    boolean colorOverride();

    /** Whether the group's icon overrides its waypoints' icons. */
    boolean iconOverride();

    class_2960 getIconIdentifier();
}
