/*
 * Draws the mod's parts of the in-game HUD: the minimap, extra F3 lines and labels for nearby
 * waypoints. Each drawing step first checks hudShown, which is false with no player or while the
 * Fullscreen map screen is open. preOverlay and postOverlay work as a pair around the game's
 * effect icons.
 */
package journeymap.client.event.handlers;

import java.util.Comparator;
import java.util.List;

import journeymap.client.JourneymapClient;
import journeymap.client.model.map.MapType;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.client.ui.minimap.MiniMap;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * The mod's HUD parts: the minimap, the F3 lines and the waypoint decorations.
 */
public class HudOverlayHandler
{
    private static final HudOverlayHandler INSTANCE = new HudOverlayHandler();
    /**
     * The most waypoint labels shown at once.
     */
    static final int DECO_WAYPOINTS = 3;

    public static HudOverlayHandler getInstance()
    {
        return INSTANCE;
    }

    private static boolean hudShown()
    {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null && !(mc.field_1755 instanceof Fullscreen);
    }

    public void onRenderOverlay(class_332 graphics)
    {
        if (hudShown())
        {
            UIManager.INSTANCE.getMiniMap().drawMap(graphics);
        }
    }

    public void onRenderOverlayDebug(List<String> leftText)
    {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null)
        {
            return;
        }
        JourneymapClient client = JourneymapClient.getInstance();
        MapType mapType = MiniMap.state().getMapType();
        leftText.add("");
        // For example "Map: <type>, mapping, 12 chunks to map", with the count read from
        // ChunkMonitorHandler's set at this moment.
        leftText.add("Map: " + mapType + (client.isMapping() ? ", mapping" : ", not mapping")
                + ", " + ChunkMonitorHandler.getInstance().getDirtyChunks().size() + " chunks to map");
        leftText.add("Map world id: " + client.getCurrentWorldId());
    }

    /**
     * Labels of the nearest waypoints of the dimension, with their distance, at the top centre.
     */
    public void renderWaypointDecos(class_332 graphics)
    {
        if (!hudShown())
        {
            return;
        }
        class_310 mc = class_310.method_1551();
        class_2338 pos = mc.field_1724.method_24515();
        String dimension = mc.field_1687.method_27983().method_29177().toString();
        // A one-element array, because the lambda cannot change a local int. It gives each label
        // its own row: y is 2, 13 and 24 for rows 0, 1 and 2.
        int[] line = {0};
        // Only enabled waypoints shown in the world and listing the player's dimension are kept.
        // They are sorted on the same value whose square root becomes the shown distance, so the
        // nearest come first.
        WaypointStore.getInstance().getAll().stream()
                .filter(wp -> wp.isEnabled() && wp.getSettings().isShowInWorld() && wp.getDimensions().contains(dimension))
                .sorted(Comparator.comparingDouble(wp -> wp.getBlockPos().method_10262(pos)))
                .limit(DECO_WAYPOINTS)
                .forEach(wp -> {
                    // The square root is truncated to whole metres. For example, a value of 30
                    // shows as 5m.
                    int distance = (int) Math.sqrt(wp.getBlockPos().method_10262(pos));
                    // The label colour wins, then the waypoint colour, then white.
                    int color = wp.getLabelColor() != null ? wp.getLabelColor() : wp.getColor() != null ? wp.getColor() : 0xFFFFFF;
                    DrawUtil.drawLabel(graphics, wp.getName() + " (" + distance + "m)", graphics.method_51421() / 2.0, 2 + 11 * line[0]++,
                            DrawUtil.HAlign.Center, DrawUtil.VAlign.Below, 0x000000, 0.4f, color, 1f, 1, true);
                });
    }

    /**
     * Before the game's effect icons: keeps the pose apart while the minimap moves them.
     */
    public boolean preOverlay(class_332 graphics)
    {
        if (!hudShown())
        {
            return false;
        }
        // Runs only when hudShown is true, and the true return tells the caller this step
        // happened.
        graphics.method_51448().method_22903();
        return true;
    }

    public void postOverlay(class_332 graphics)
    {
        // This runs whatever hudShown says, so callers should call it only after preOverlay
        // returned true, or the two calls on the pose no longer pair.
        graphics.method_51448().method_22909();
    }
}
