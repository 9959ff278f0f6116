package journeymap.client.ui.waypointmanager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import journeymap.client.ui.component.buttons.Button;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeDescriptor;

import net.minecraft.class_339;

/**
 * Reusable UI component that renders one button per available {@link WaypointScope}.
 * The active scope button is disabled to show it as selected; the others are clickable.
 * When only one scope is available, the panel is hidden (zero height).
 */
public class ScopeSelectorPanel {

    private static final int BUTTON_HEIGHT = 16;

    private final List<WaypointScopeDescriptor> scopes;
    private final Consumer<WaypointScope> onScopeSelected;

    private WaypointScope currentScope;
    private final List<Button> buttons = new ArrayList<>();

    /**
     * @param scopes          List of scope descriptors, in display order.
     * @param currentScope    Initially active scope.
     * @param onScopeSelected Called when user selects a different scope.
     */
    public ScopeSelectorPanel(
        List<WaypointScopeDescriptor> scopes,
        WaypointScope currentScope,
        Consumer<WaypointScope> onScopeSelected)
    {
        this.scopes = scopes;
        this.currentScope = currentScope;
        this.onScopeSelected = onScopeSelected;
    }

    /** Returns true if the panel has visible content (more than one scope). */
    public boolean isVisible() {
        // One scope, or none, hides the panel, so getHeight returns 0 and build creates no
        // buttons.
        return scopes.size() > 1;
    }

    /** Returns the height of the panel in pixels. */
    public int getHeight() {
        // 16-pixel buttons plus 4 pixels of spacing give 20 when visible.
        return isVisible() ? BUTTON_HEIGHT + 4 : 0;
    }

    /**
     * Builds buttons for each scope.
     *
     * @param x      Left edge.
     * @param y      Top edge.
     * @param totalWidth Total panel width.
     */
    public void build(int x, int y, int totalWidth) {
        buttons.clear();
        if (!isVisible()) return;

        // Integer division drops the remainder, e.g. 301 pixels over 3 scopes makes three
        // 100-pixel buttons and leaves 1 pixel unfilled on the right.
        int buttonWidth = totalWidth / scopes.size();
        int bx = x;
        for (WaypointScopeDescriptor desc : scopes) {
            WaypointScope scope = desc.scope();
            String label = desc.displayName();
            Button btn = new Button(buttonWidth, BUTTON_HEIGHT, label, b -> selectScope(scope));
            btn.method_48229(bx, y);
            // The active scope's button is inactive, so clicking it again never fires selectScope.
            btn.field_22763 = !scope.equals(currentScope); // disable active (shows as selected)
            buttons.add(btn);
            bx += buttonWidth;
        }
    }

    /**
     * Repositions all buttons (e.g. after window resize).
     *
     * @param x          New left edge.
     * @param y          New top edge.
     * @param totalWidth New total width.
     */
    public void reposition(int x, int y, int totalWidth) {
        // Does nothing until build has created buttons.
        if (!isVisible() || buttons.isEmpty()) return;
        int buttonWidth = totalWidth / scopes.size();
        int bx = x;
        for (Button btn : buttons) {
            btn.method_25358(buttonWidth);
            btn.method_48229(bx, y);
            bx += buttonWidth;
        }
    }

    private void selectScope(WaypointScope scope) {
        this.currentScope = scope;
        // Disable active button (show it as active / greyed), enable others
        for (int i = 0; i < scopes.size(); i++) {
            buttons.get(i).field_22763 = !scopes.get(i).scope().equals(currentScope);
        }
        onScopeSelected.accept(scope);
    }

    /** Visits all scope buttons for adding to the widget tree. */
    public void visitWidgets(Consumer<class_339> consumer) {
        buttons.forEach(consumer::accept);
    }

    public WaypointScope getCurrentScope() {
        return currentScope;
    }
}
