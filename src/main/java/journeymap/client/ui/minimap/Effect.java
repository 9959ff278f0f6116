package journeymap.client.ui.minimap;

import net.minecraft.class_1291;
import net.minecraft.class_310;

/**
 * Where the HUD's effect icons go while the minimap is shown: the game puts them in rows at the
 * top right corner, under the minimap, so rows beside it move left of it.
 */
public class Effect {
    /**
     * The {x, y} of an effect icon the game would draw at x, y; startX and startY count the
     * beneficial and harmful icons placed so far.
     */
    public static int[] effectProcessor(int x, int y, int startX, int startY, class_1291 effect) {
        class_310 mc = class_310.method_1551();
        // Icons at or below the minimap's bottom edge, or with no player, keep their place.
        if (mc.field_1724 == null || y >= MiniMap.MARGIN + MiniMap.SIZE) {
            return new int[]{x, y};
        }
        int guiWidth = mc.method_22683().method_4486();
        // Moved left by the minimap's distance from the right edge: width 400, minimap left at
        // 300, so x 380 becomes 280.
        return new int[]{x - (guiWidth - MiniMap.left(guiWidth)), y};
    }
}
