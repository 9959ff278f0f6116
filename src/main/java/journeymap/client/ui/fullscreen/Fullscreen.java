/*
 * Draws the map screen and handles its input, keeping the view as a centre in block coordinates
 * plus a zoom level whose scale, 2^zoom, is the number of pixels per block. screenX and screenY
 * turn block coordinates into screen pixels and getBlockAtMouse reverses that; OverlayLayer and
 * WaypointLayer use them to draw, and WaypointLayer.select records the waypoint under the mouse on
 * every move. A right click uses that selection to choose what the popup menu offers. The MapState
 * is static, so it is shared by every instance and outlives a closed screen, unlike the renderer.
 */
package journeymap.client.ui.fullscreen;

import journeymap.api.services.Services;
import journeymap.client.event.handlers.KeybindingHandler;
import journeymap.client.model.map.MapState;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.render.map.MapRenderer;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.dialog.AutoMapPopup;
import journeymap.client.ui.dialog.DeleteMapPopup;
import journeymap.client.ui.dialog.about.AboutScreen;
import journeymap.client.ui.dialog.import_export.ImportExportPopup;
import journeymap.client.ui.fullscreen.layer.OverlayLayer;
import journeymap.client.ui.fullscreen.layer.WaypointLayer;
import journeymap.client.ui.fullscreen.menu.FullScreenPopupMenu;
import journeymap.client.ui.waypointmanager.WaypointManager;
import journeymap.client.ui.waypointmanager.waypoint.WaypointEditor;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_746;

/**
 * The fullscreen map: the region images around its centre at the zoom's LOD, the server plugins'
 * overlays and the waypoints; it pans (drag) and zooms (wheel, buttons), has a popup
 * menu (right click), buttons to the waypoint manager and the map dialogs, and a chat (Enter).
 */
public class Fullscreen extends class_437 {
    /**
     * Zoom runs from -4 to 4, so the scale runs from 1/16 of a pixel per block up to 16 pixels per
     * block.
     */
    public static final int MIN_ZOOM = -4;
    public static final int MAX_ZOOM = 4;
    private static final MapState state = new MapState();

    private final MapRenderer mapRenderer = new MapRenderer();
    public final FullScreenPopupMenu popupMenu = new FullScreenPopupMenu(this);
    private MapChat chat;
    private double centerX;
    private double centerZ;
    private int zoom;
    /**
     * -1 means the mouse has not been seen yet, and getBlockAtMouse then falls back to the
     * screen's middle.
     */
    private double mouseX = -1;
    private double mouseY = -1;
    private int ticks;

    public Fullscreen() {
        super(class_2561.method_43471("jm.fullscreen.title"));
        class_746 player = class_310.method_1551().field_1724;
        if (player != null) {
            // centerOn adds 0.5, so the view starts on the middle of the player's block.
            centerOn(player.method_24515().method_10263(), player.method_24515().method_10260());
        }
    }

    public static MapState state() {
        return state;
    }

    public void resetMapRenderer() {
        state.requireRefresh();
        mapRenderer.reset();
    }

    @Override
    protected void method_25426() {
        // The chat is made only once, so its state survives when set-up runs again; its size is
        // updated on every run.
        if (chat == null) {
            chat = new MapChat("", true);
        }
        chat.method_25423(this.field_22787, this.field_22789, this.field_22790);
        // Buttons run left to right from x = 4, and each call returns the next free x.
        int x = 4;
        x = button(x, "jm.fullscreen.waypoints", () -> UIManager.INSTANCE.open(new WaypointManager(this)));
        x = button(x, "jm.common.automap_dialog", () -> new AutoMapPopup().display());
        x = button(x, "jm.common.deletemap_dialog", () -> new DeleteMapPopup().display());
        x = button(x, "jm.common.importexport_dialog", () -> new ImportExportPopup().display());
        x = button(x, "jm.fullscreen.about", () -> UIManager.INSTANCE.open(new AboutScreen(this)));
        x = button(x, "jm.common.options", () -> UIManager.INSTANCE.openOptionsManager(this));
        x = button(x, "jm.fullscreen.zoom_in", this::zoomIn);
        button(x, "jm.fullscreen.zoom_out", this::zoomOut);
        // The popup menu is added as a child element so that it takes input; it is drawn
        // separately in render, after the buttons.
        this.method_25429(popupMenu);
    }

    private int button(int x, String key, Runnable action) {
        class_2561 label = class_2561.method_43471(key);
        // The button is 10 pixels wider than its label, and 2 pixels separate it from the next
        // one.
        int width = this.field_22793.method_27525(label) + 10;
        this.method_37063(class_4185.method_46430(label, b -> action.run()).method_46434(x, 4, width, 20).method_46431());
        return x + width + 2;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Refreshes the mouse position and waypoint selection every frame, so the selection
        // follows the map as it pans or zooms.
        if (mouseX >= 0 && mouseY >= 0) {
            method_16014(mouseX, mouseY);
        }
        // Later draws go on top: background, map, overlays, waypoints, buttons, popup menu, and
        // chat last.
        DrawUtil.drawRectangle(graphics, 0, 0, this.field_22789, this.field_22790, 0x000000, 1f);
        mapRenderer.render(graphics, state, centerX, centerZ, scale(), this.field_22789, this.field_22790);
        OverlayLayer.render(graphics, this);
        WaypointLayer.render(graphics, this);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        popupMenu.method_25394(graphics, mouseX, mouseY, partialTick);
        chat.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void method_25393() {
        chat.method_25393();
        // The map is refreshed on every 20th tick only; the chat is ticked on every tick.
        if (++ticks % 20 == 0) {
            mapRenderer.refresh();
        }
        mapRenderer.render(null, state, centerX, centerZ, scale(), this.field_22789, this.field_22790);
    }

    /** Closing the map releases its textures; a dialog opened over it keeps them, as the map still shows beneath. */
    @Override
    public void method_25419() {
        mapRenderer.reset();
        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        // The game keeps running while the map is open.
        return false;
    }

    @Override
    public void method_16014(double mouseX, double mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        WaypointLayer.select(this, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        method_16014(mouseX, mouseY);
        // A showing menu gets the first claim on a click, then the buttons; any other click hides
        // the menu before the chat or the map handles it.
        if (popupMenu.isShowing() && popupMenu.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        popupMenu.hide();
        if (!chat.isHidden() && chat.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        // Button 1 is the right button. The waypoint selected at the click decides whether the
        // menu offers that waypoint's options or those of the block under the mouse, and resetPass
        // makes it lay out again at this click.
        if (button == 1) {
            popupMenu.setClickLoc((int) mouseX, (int) mouseY);
            if (WaypointLayer.selected != null) {
                popupMenu.displayWaypointOptions(getBlockAtMouse(), WaypointLayer.selected);
            } else {
                popupMenu.displayBasicOptions(getBlockAtMouse());
            }
            popupMenu.resetPass();
        }
        // Every click is consumed, even when nothing handled it.
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) {
            // Dividing by the scale turns pixels into blocks, and the minus sign makes the map
            // follow the mouse: a drag of 20 pixels right at zoom 2 (scale 4) moves the centre 5
            // blocks west.
            moveCanvas(-dragX / scale(), -dragY / scale());
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // Each wheel event changes the zoom by exactly one level, whatever the size of delta.
        if (delta > 0) {
            zoomIn();
        } else if (delta < 0) {
            zoomOut();
        }
        return true;
    }

    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {
        // While the chat is open it takes every key, so the map's own keys do nothing.
        if (!chat.isHidden()) {
            return chat.method_25404(key, scanCode, modifiers);
        }
        if (Services.getClientService().screenKeyPressedModifier(KeybindingHandler.kbFullscreen, key, scanCode, modifiers)) {
            method_25419();
            return true;
        }
        // GLFW key codes: 256 is Escape, which only hides a showing menu, and 257 and 335 are
        // Enter and keypad Enter, which open the chat.
        if (key == 256 && popupMenu.isShowing()) {
            popupMenu.hide();
            return true;
        }
        if (key == 257 || key == 335) {
            chat.setHidden(false);
            return true;
        }
        return super.method_25404(key, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char c, int modifiers) {
        return !chat.isHidden() && chat.method_25400(c, modifiers);
    }

    private double scale() {
        return Math.pow(2, zoom);
    }

    public double screenX(double blockX) {
        // Example: with a width of 400, a centre of 100.5 and zoom 1, block x 110 is at 200 + 9.5
        // × 2 = 219.
        return this.field_22789 / 2.0 + (blockX - centerX) * scale();
    }

    public double screenY(double blockZ) {
        return this.field_22790 / 2.0 + (blockZ - centerZ) * scale();
    }

    public class_5321<class_1937> getDimension() {
        return state.getDimension();
    }

    /** Moves the map's centre by the given blocks east and south. */
    public void moveCanvas(double deltaBlockX, double deltaBlockZ) {
        centerX += deltaBlockX;
        centerZ += deltaBlockZ;
    }

    public void centerOn(double blockX, double blockZ) {
        centerX = blockX + 0.5;
        centerZ = blockZ + 0.5;
    }

    public void zoomIn() {
        zoom = Math.min(MAX_ZOOM, zoom + 1);
    }

    public void zoomOut() {
        zoom = Math.max(MIN_ZOOM, zoom - 1);
    }

    /** The block under the mouse (the middle of the screen before the mouse is seen), at the player's height. */
    public class_2338 getBlockAtMouse() {
        double x = mouseX < 0 ? this.field_22789 / 2.0 : mouseX;
        double y = mouseY < 0 ? this.field_22790 / 2.0 : mouseY;
        class_746 player = class_310.method_1551().field_1724;
        // Inverts screenX and screenY and floors the result to a whole block: with a width of 400,
        // a centre of 100.5 and zoom 1, mouse x 219 gives floor(100.5 + 19 / 2) = 110. The height
        // comes from the player, or is 0 when there is none.
        return new class_2338((int) Math.floor(centerX + (x - this.field_22789 / 2.0) / scale()),
                player == null ? 0 : player.method_24515().method_10264(),
                (int) Math.floor(centerZ + (y - this.field_22790 / 2.0) / scale()));
    }

    public void createWaypointAtMouse() {
        createWaypointAt(getBlockAtMouse());
    }

    public void createWaypointAt(class_2338 pos) {
        new WaypointEditor(false, pos).display();
    }
}
