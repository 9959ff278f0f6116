/*
 * Creates and keeps the Waypoint Manager's scroll panes: a single group panel plus one waypoint
 * panel per group GUID, each filled with slots built from a WaypointManagerViewState. Slot widgets
 * go through the three consumers passed in, and every rebuild removes the old slots' widgets
 * before adding the new ones. initGroupPanel must run before rebuildGroupSlots or
 * repositionPanels, since groupPanel stays null until then. All sizes derive from sidePanelSize,
 * panelYOffset and the screen's field_22789 and field_22790 values, and repositionPanels reapplies
 * them to every panel.
 */
package journeymap.client.ui.waypointmanager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import journeymap.client.ui.component.ScrollListPane;
import journeymap.client.ui.waypointmanager.group.GlobalOverlayGroupSlot;
import journeymap.client.ui.waypointmanager.group.GroupPanel;
import journeymap.client.ui.waypointmanager.group.GroupSlot;
import journeymap.client.ui.waypointmanager.group.GroupSlotActions;
import journeymap.client.ui.waypointmanager.waypoint.GlobalOverlayWaypointSlot;
import journeymap.client.ui.waypointmanager.waypoint.WaypointPanel;
import journeymap.client.ui.waypointmanager.waypoint.WaypointSlot;
import journeymap.client.ui.waypointmanager.waypoint.WaypointSlotActions;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_339;

/**
 * Owns group and waypoint panel vertical-scroll pane identity and repositioning.
 */
public class WaypointManagerPanelBinder {
    private final WaypointManager screen;
    private final Consumer<class_339> addWidget;
    private final Consumer<class_339> removeWidget;
    private final Consumer<ScrollListPane<?>> addRenderableWidget;
    private final GroupSlotActions groupActions;
    private final WaypointSlotActions waypointActions;
    /**
     * One waypoint panel per group GUID, created lazily by getWaypointPanel; no code here ever
     * removes an entry, so switching back to a group reuses its panel.
     */
    private final Map<String, WaypointPanel<WaypointSlot>> waypointPanels = new HashMap<>();

    private GroupPanel<GroupSlot> groupPanel;
    private final int sidePanelSize;
    /**
     * Not final, because the owning screen can change it through setPanelYOffset; existing panels
     * only pick up a new value on their next method_25323 call.
     */
    private int panelYOffset;

    public WaypointManagerPanelBinder(WaypointManager screen,
        Consumer<class_339> addWidget,
        Consumer<class_339> removeWidget,
        Consumer<ScrollListPane<?>> addRenderableWidget,
        GroupSlotActions groupActions,
        WaypointSlotActions waypointActions,
        int sidePanelSize,
        int panelYOffset) {
        this.screen = screen;
        this.addWidget = addWidget;
        this.removeWidget = removeWidget;
        this.addRenderableWidget = addRenderableWidget;
        this.groupActions = groupActions;
        this.waypointActions = waypointActions;
        this.sidePanelSize = sidePanelSize;
        this.panelYOffset = panelYOffset;
    }

    public void setPanelYOffset(int panelYOffset) {
        this.panelYOffset = panelYOffset;
    }

    public GroupPanel<GroupSlot> initGroupPanel(WaypointManagerViewState state, int headerHeight, int centerHeight) {
        // The group panel's fourth constructor argument is 15 below the waypoint panel's. For
        // example, headerHeight 30 and panelYOffset 10 give 55 here against 40 for waypoint
        // panels.
        groupPanel = new GroupPanel<>(screen.getMinecraft(), screen, 1,
            headerHeight + panelYOffset + 15,
            sidePanelSize - 1, screen.field_22790 - centerHeight - 25, 20);
        List<GroupSlot> groupSlots = buildGroupSlots(state);
        groupPanel.setSlots(groupSlots);
        groupPanel.initSlots();
        // The pane is registered as a renderable before its slots are handed to addWidget, so the
        // slots' widgets join the screen only once the pane itself is there.
        addRenderableWidget.accept(groupPanel);
        groupPanel.visitSlots(addWidget);
        return groupPanel;
    }

    public void rebuildGroupSlots(WaypointManagerViewState state) {
        // Old slot widgets are removed first; otherwise they would stay registered next to the
        // widgets of the newly built slots.
        groupPanel.visitSlots(removeWidget);
        groupPanel.setSlots(buildGroupSlots(state));
        groupPanel.initSlots();
        groupPanel.visitSlots(addWidget);
        // The rebuilt slots are new objects, so the selection from the view state is applied again
        // after they are registered.
        groupPanel.select(state.selectedGroupGuid());
    }

    public WaypointPanel<WaypointSlot> getWaypointPanel(String groupGuid, WaypointManagerViewState state, int headerHeight, int centerHeight) {
        // computeIfAbsent builds the panel only on first request for a GUID, using that call's
        // heights; later calls return the cached panel unchanged, and sizing is reapplied through
        // method_25323 in rebuildWaypointSlots and repositionPanels.
        return waypointPanels.computeIfAbsent(groupGuid, k ->
            new WaypointPanel<>(screen.getMinecraft(), sidePanelSize + 4, headerHeight + panelYOffset,
            screen.field_22789 - sidePanelSize - 1, screen.field_22790 - centerHeight - 25, 20));
    }

    public void rebuildWaypointSlots(String groupGuid, WaypointManagerViewState state, int headerHeight, int centerHeight) {
        WaypointPanel<WaypointSlot> panel = getWaypointPanel(groupGuid, state, headerHeight, centerHeight);
        // Removal runs only when the panel already holds a non-null slot list, so old widgets are
        // detached before setSlots replaces them.
        if (panel.getRootSlots() != null) {
            panel.visitSlots(removeWidget);
        }

        List<WaypointSlot> slots = state.waypoints().stream().map(row -> {
            // Waypoints the store marks as global overlay get a GlobalOverlayWaypointSlot; every
            // other row gets a plain WaypointSlot, and each slot copies the row's selected flag.
            WaypointSlot slot = WaypointStore.getInstance().isGlobalOverlayWaypoint(row.waypoint().getGuid())
                ? new GlobalOverlayWaypointSlot(row.waypoint(), waypointActions)
                : new WaypointSlot(row.waypoint(), waypointActions);
            slot.setSelected(row.selected());
            return slot;
        }).toList();

        panel.setSlots(slots);
        panel.initSlots();
        panel.visitSlots(addWidget);
        // These are the same arguments repositionPanels uses. With sidePanelSize 100 and
        // screen.field_22789 400, the first is 296 and the third 102.
        panel.method_25323(screen.field_22789 - sidePanelSize - 4, screen.field_22790 - centerHeight - panelYOffset,
            sidePanelSize + 2, headerHeight + panelYOffset);
        panel.updateSlots();
        panel.repositionSlots();
    }

    public void repositionPanels(int headerHeight, int centerHeight) {
        groupPanel.method_25323(sidePanelSize - 1, screen.field_22790 - centerHeight - panelYOffset, 1, headerHeight + panelYOffset);
        groupPanel.updateSlots();
        groupPanel.method_25307(0.0);
        groupPanel.repositionSlots();
        // Every cached panel gets method_25323, but slot updates run only for panels that have a
        // slot list; panels that were never filled are skipped.
        waypointPanels.forEach((guid, panel) -> {
            panel.method_25323(screen.field_22789 - sidePanelSize - 4, screen.field_22790 - centerHeight - panelYOffset,
                sidePanelSize + 2, headerHeight + panelYOffset);
            if (panel.getRootSlots() != null) {
                panel.updateSlots();
                panel.method_25307(0.0);
                panel.repositionSlots();
            }
        });
    }

    public GroupPanel<GroupSlot> getGroupPanel() {
        return groupPanel;
    }

    public List<WaypointSlot> getVisibleWaypointSlots(String groupGuid) {
        WaypointPanel<WaypointSlot> panel = waypointPanels.get(groupGuid);
        // Returns an empty immutable list when the GUID has no panel yet or the panel has no
        // slots. Otherwise it returns the panel's own list.
        if (panel == null || panel.getRootSlots() == null) {
            return List.of();
        }
        return panel.getRootSlots();
    }

    private List<GroupSlot> buildGroupSlots(WaypointManagerViewState state) {
        // Each row's group is fetched from the store by GUID. Both slot kinds receive the screen's
        // current field_22789 and field_22790, so those values are captured on each rebuild.
        return state.groups().stream().map(row -> {
            WaypointGroupImpl group = WaypointGroupStore.getInstance().get(row.guid());
            return WaypointGroupStore.getInstance().isGlobalOverlayGroup(row.guid())
                ? new GlobalOverlayGroupSlot(group, screen.field_22789, screen.field_22790, groupActions)
                : new GroupSlot(group, screen.field_22789, screen.field_22790, groupActions);
        }).toList();
    }
}
