/*
 * Holds the buttons of the map's right-click menu, and rebuilds them each time a display method
 * runs. The items list is the only state: an empty list means hidden, and the buttons are placed
 * lazily on the first children request after resetPass. Fullscreen forwards clicks and rendering
 * to the menu, and calls a display method and then resetPass on each right click.
 */
package journeymap.client.ui.fullscreen.menu;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.client.ui.waypointmanager.waypoint.WaypointEditor;
import journeymap.client.waypoint.ClientWaypointImpl;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_362;
import net.minecraft.class_4068;
import net.minecraft.class_4185;

/**
 * The map's popup menu at the click location: the basic options for a block, or the options of the
 * selected waypoint. Choosing an item runs it and hides the menu.
 */
public class FullScreenPopupMenu extends class_362 implements class_4068 {
    private static final int ITEM_WIDTH = 120;
    private static final int ITEM_HEIGHT = 20;

    private final Fullscreen map;
    private final List<class_4185> items = new ArrayList<>();
    private int clickX;
    private int clickY;
    private boolean laidOut;

    public FullScreenPopupMenu(Fullscreen map) {
        this.map = map;
    }

    public void setClickLoc(int x, int y) {
        this.clickX = x;
        this.clickY = y;
    }

    public void displayBasicOptions(class_2338 blockPos) {
        // Clearing first makes each display call replace the previous menu rather than add to it.
        items.clear();
        add("jm.fullscreen.menu.create_waypoint", () -> map.createWaypointAt(blockPos));
        add("jm.fullscreen.menu.center", () -> map.centerOn(blockPos.method_10263(), blockPos.method_10260()));
    }

    public void displayWaypointOptions(class_2338 blockPos, ClientWaypointImpl waypoint) {
        items.clear();
        add("jm.fullscreen.menu.edit_waypoint", () -> new WaypointEditor(waypoint).display());
        // Centres on the waypoint's own block, not on the block that was clicked.
        add("jm.fullscreen.menu.center", () -> map.centerOn(waypoint.getX(), waypoint.getZ()));
        add("jm.fullscreen.menu.create_waypoint", () -> map.createWaypointAt(blockPos));
    }

    /** The items are laid out again at the click location, kept on screen, on the next render pass. */
    public void resetPass() {
        laidOut = false;
    }

    public boolean isShowing() {
        return !items.isEmpty();
    }

    public void hide() {
        items.clear();
    }

    private void add(String key, Runnable action) {
        // Each button hides the menu before running its action, so the menu is gone whatever the
        // action opens or changes.
        items.add(class_4185.method_46430(class_2561.method_43471(key), b -> {
            hide();
            action.run();
        }).method_46437(ITEM_WIDTH, ITEM_HEIGHT).method_46431());
    }

    private void layout() {
        // The menu is kept on screen: with a width of 400 and a click at x 350, x becomes 400 -
        // 120 = 280. With three items it is 60 pixels tall and moves up the same way near the
        // bottom, and it is pinned to 0 when the screen is too small.
        int x = Math.max(0, Math.min(clickX, map.field_22789 - ITEM_WIDTH));
        int y = Math.max(0, Math.min(clickY, map.field_22790 - ITEM_HEIGHT * items.size()));
        for (int i = 0; i < items.size(); i++) {
            items.get(i).method_48229(x, y + i * ITEM_HEIGHT);
        }
        laidOut = true;
    }

    @Override
    public List<class_4185> method_25396() {
        // Layout runs when the list is first asked for after resetPass, so the click location is
        // already known by then.
        if (!laidOut) {
            layout();
        }
        return items;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // The menu is under the mouse only where one of its buttons is, not anywhere in the gap
        // between them.
        return items.stream().anyMatch(b -> b.method_25405(mouseX, mouseY));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing works from a copy, so a change to items while the buttons are drawn cannot break
        // the loop.
        for (class_4185 item : List.copyOf(method_25396())) {
            item.method_25394(graphics, mouseX, mouseY, partialTick);
        }
    }
}
