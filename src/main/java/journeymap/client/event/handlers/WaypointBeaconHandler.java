/*
 * Draws the shown waypoints in the world. onRenderWaypoints picks those that are enabled, set to
 * show in the world and listed for the player's current dimension. render then moves the graphics
 * pose by the waypoint's offset from the player's block position. It draws a beam and, unless only
 * the beacon is asked for, a name-and-distance label, then restores the pose.
 */
package journeymap.client.event.handlers;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Waypoint beacons and labels in the world, drawn in the world pass at each waypoint's place
 * relative to the player.
 */
public class WaypointBeaconHandler
{
    /**
     * The beam's length, passed to the rectangle as both the negative y start and the height.
     */
    static final int BEAM_HEIGHT = 256;

    public void onRenderWaypoints(class_332 graphics, boolean onlyBeacon)
    {
        class_310 mc = class_310.method_1551();
        // Without a player or a level there is no position or dimension to test against, so
        // nothing is drawn.
        if (mc.field_1724 == null || mc.field_1687 == null)
        {
            return;
        }
        // The dimension id as text, for example "minecraft:overworld", matched against each
        // waypoint's dimension list.
        String dimension = mc.field_1687.method_27983().method_29177().toString();
        for (ClientWaypointImpl wp : WaypointStore.getInstance().getAll())
        {
            if (wp.isEnabled() && wp.getSettings().isShowInWorld() && wp.getDimensions().contains(dimension))
            {
                render(graphics, mc.field_1724.method_24515(), wp, onlyBeacon);
            }
        }
    }

    private void render(class_332 graphics, class_2338 player, ClientWaypointImpl wp, boolean onlyBeacon)
    {
        class_4587 pose = graphics.method_51448();
        // This push is paired with the pop at the end, so one waypoint's translation never carries
        // into the next.
        pose.method_22903();
        pose.method_22904(wp.getX() - player.method_10263(), wp.getY() - player.method_10264(), wp.getZ() - player.method_10260());
        // White is the fallback colour. The beacon and the label each fall back to the waypoint
        // colour first.
        int color = wp.getColor() != null ? wp.getColor() : 0xFFFFFF;
        if (wp.getSettings().isBeaconEnabled())
        {
            int beacon = wp.getBeaconColor() != null ? wp.getBeaconColor() : color;
            DrawUtil.drawRectangle(graphics, 0, -BEAM_HEIGHT, 1, BEAM_HEIGHT, beacon, 0.4f);
        }
        if (!onlyBeacon && wp.getSettings().isShowLabel())
        {
            // The distance in whole blocks: the square root of the squared distance, truncated. An
            // offset of (3, 0, 4) gives 25, then 5, so the label reads "Name (5m)".
            int distance = (int) Math.sqrt(wp.getBlockPos().method_10262(player));
            int label = wp.getLabelColor() != null ? wp.getLabelColor() : color;
            DrawUtil.drawLabel(graphics, wp.getName() + " (" + distance + "m)", 0, -2, DrawUtil.HAlign.Center, DrawUtil.VAlign.Above,
                    0x000000, 0.4f, label, 1f, 1, false);
        }
        pose.method_22909();
    }
}
