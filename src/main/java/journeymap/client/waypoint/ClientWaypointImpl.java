package journeymap.client.waypoint;

import com.mojang.serialization.Codec;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * The client's waypoint.
 */
public class ClientWaypointImpl extends WaypointImpl {
    /** Writes any waypoint; what it reads back is a client waypoint. */
    public static final Codec<WaypointImpl> CODEC = WaypointCodecs.V1_WAYPOINT_CODEC.xmap(ClientWaypointImpl::new, w -> w);

    /** A client copy of a waypoint made by the mod's waypoint implementation. */
    public ClientWaypointImpl(Waypoint waypoint) {
        // The cast throws ClassCastException for any Waypoint that is not a WaypointImpl.
        super((WaypointImpl) waypoint);
    }

    /** The stored coordinates, as the editor shows them. */
    public int getRawX() { return x; }
    public int getRawZ() { return z; }
    /**
     * Each setter goes through setPos and leaves the other two coordinates unchanged.
     */
    public void setX(int x) { setPos(x, this.y, this.z); }
    public void setY(int y) { setPos(this.x, y, this.z); }
    public void setZ(int z) { setPos(this.x, this.y, z); }

    /** Its group, the default group when that one is not known. */
    public WaypointGroupImpl getGroup() {
        // getNullable can still give null, which the render methods below check for.
        return WaypointGroupStore.getInstance().getNullable(WaypointGroupStore.getInstance().resolveGroupIdOrDefault(groupId));
    }

    /** The icon colour, else the waypoint's colour, else white. */
    public Integer getIconColor() {
        // Colours are 0xRRGGBB; white is the last fallback, so the result is never null.
        return icon.getColor() != null ? icon.getColor() : color != null ? color : 0xFFFFFF;
    }

    public class_2960 getIconResourceLocation() { return icon.getResourceLocation(); }

    /** The icon colour, or the group's when the group overrides it. */
    public int getIconRenderColor() {
        WaypointGroupImpl group = getGroup();
        // The group's colour is used only when the group overrides it and also has a colour;
        // otherwise the waypoint's own colour is used.
        Integer groupColor = group != null && group.overrideIconColor() ? group.getIconColor() : null;
        return groupColor != null ? groupColor : getIconColor();
    }

    public int getRenderColor() { return getIconRenderColor(); }

    /** The icon image, or the group's when the group overrides it. */
    public class_2960 getTextureResource() {
        WaypointGroupImpl group = getGroup();
        // As with the colour, the group's image is used only when it overrides the image and has
        // one set.
        return group != null && group.overrideIconImage() && group.getIconResourceLocation() != null ? group.getIconResourceLocation() : getIconResourceLocation();
    }

    /** Whether it shows in the dimension the player is in. */
    public boolean isInPlayerDimension() {
        class_310 mc = class_310.method_1551();
        // False when field_1724 is null. Otherwise the dimension is matched by its id string, e.g.
        // minecraft:the_nether.
        return mc.field_1724 != null && dimensions.contains(mc.field_1724.method_37908().method_27983().method_29177().toString());
    }

    /** The centre of its block. */
    public class_243 getPosition() { return new class_243(x + 0.5, y, z + 0.5); }
}
