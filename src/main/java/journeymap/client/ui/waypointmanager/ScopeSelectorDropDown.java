package journeymap.client.ui.waypointmanager;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import journeymap.client.ui.component.dropdown.DropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeDescriptor;

import net.minecraft.class_2561;

/**
 * Dropdown button used inside pane headers to let the user select the active
 * waypoint scope.
 *
 * <p>The dropdown is built dynamically from a provided list of available
 * {@link WaypointScopeDescriptor}s.</p>
 */
public class ScopeSelectorDropDown extends DropDownButton {

    public ScopeSelectorDropDown(
        List<WaypointScopeDescriptor> scopes,
        WaypointScope activeScope,
        Consumer<WaypointScope> onScopeSelected)
    {
        // Only clicks on a DropDownItem whose id is a WaypointScope reach the callback; any other
        // button is ignored.
        super(initialLabel(scopes, activeScope), b -> {
            if (b instanceof DropDownItem item && item.getId() instanceof WaypointScope scope) {
                onScopeSelected.accept(scope);
            }
        });
        this.setRenderSolidBackground(true);
        this.setDefaultStyle(false);
        this.setDrawBackground(false);
        this.scaleButtonWidth = false;
        this.buttonBuffer = 4;

        // Each item's id is the scope itself, which lets the click handler and pre-selection match
        // it back to a WaypointScope.
        List<DropDownItem> items = scopes.stream()
            .map(desc -> new DropDownItem(this, desc.scope(), desc.displayName()))
            .collect(Collectors.toList());
        this.setItems(items);

        // Pre-select the item matching the active scope.
        items.stream()
            .filter(item -> item.getId() instanceof WaypointScope s && s.equals(activeScope))
            .findFirst()
            .ifPresent(item -> {
                this.selected = item;
                this.method_25355(class_2561.method_43470(item.getLabel()));
            });
    }

    public boolean hasMultipleScopes() {
        // A single scope gives nothing to pick, so callers can hide the dropdown.
        return items != null && items.size() > 1;
    }

    /**
     * Updates width (used when the pane is resized) and keeps the underlying
     * paneScreen in sync.
     */
    public void updateWidth(int width) {
        this.method_25358(width);
        this.paneWidth = width;
        // paneScreen can be null, for example before the dropdown has opened; only the button
        // width is set then.
        if (this.paneScreen != null) {
            this.paneScreen.setPaneWidth(width);
        }
    }

    /**
     * Prefers the active scope's name, then the first scope's name, and "" for an empty list.
     */
    private static String initialLabel(List<WaypointScopeDescriptor> scopes, WaypointScope activeScope) {
        return scopes.stream()
            .filter(d -> d.scope().equals(activeScope))
            .map(WaypointScopeDescriptor::displayName)
            .findFirst()
            .orElse(scopes.isEmpty() ? "" : scopes.get(0).displayName());
    }
}
