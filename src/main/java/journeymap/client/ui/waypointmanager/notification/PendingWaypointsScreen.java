/*
 * Shows a popup listing waypoints that wait for the player's decision: one optional transient
 * waypoint handed in through openWithTransient, followed by every waypoint in the cached
 * pending-scope snapshot. init builds the widgets, registers a scope-update callback and asks the
 * server once for the pending scope. The callback only raises a flag, and tick performs the
 * rebuild; tick also rebuilds whenever the snapshot size no longer matches the slot count. Accept
 * and Decline gather the checked rows, save or drop the transient locally, send the server-backed
 * GUIDs in one message and close the popup.
 */
package journeymap.client.ui.waypointmanager.notification;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.waypointmanager.WaypointPendingSettingsPopup;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.PendingBadgeState;
import journeymap.client.waypoint.WaypointScopeSnapshotCache;
import journeymap.client.waypoint.WaypointShareTargetsCache;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeSnapshot;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_5481;
import net.minecraft.class_7843;
import net.minecraft.class_7847;
import net.minecraft.class_7852;
import net.minecraft.class_7940;

/**
 * Popup screen that lists pending waypoints.
 * Accepts or declines them, and provides access to pending waypoint settings.
 */
public class PendingWaypointsScreen extends PopupButtonScreen<Boolean> {
    /**
     * Added to the screen separately from layout; repositionElements moves it onto
     * waypointPanelSpacer's position and size.
     */
    private NotificationPanel<PendingWaypointSlot> waypointPanel;
    private class_7940 noPendingText;
    private LinearLayout headerLayout;
    /**
     * Rows currently shown. refreshSlots replaces the list wholesale, and tick compares its size
     * against the snapshot to detect changes.
     */
    private List<PendingWaypointSlot> slots;
    /**
     * Empty 250x125 placeholder inside layout that reserves room for waypointPanel, which is not
     * itself a child of layout.
     */
    private class_7852 waypointPanelSpacer;
    /**
     * Set in init. While it is null, buildSlots returns only the transient row.
     */
    private WaypointScope pendingScope;
    /**
     * init can run again on the same instance, so this flag limits the server scope request to one
     * per screen.
     */
    private boolean initialScopeRequested = false;
    /**
     * Non-null while an unhandled transient waypoint exists. It adds one row ahead of the server
     * rows and one to tick's expected count.
     */
    private TransientEntry pendingTransient;
    /** Set by the scope update callback to signal tick() to rebuild slots. */
    private volatile boolean refreshSlotsRequested = false;

    /** Holds the transient waypoint data when the screen was opened from a received share. */
    private record TransientEntry(ClientWaypointImpl waypoint, String displaySender) {}

    public PendingWaypointsScreen() {
        super(class_2561.method_43471("jm.waypoint.pending.title"));
        setOnClosed(r -> {
        });
    }

    /**
     * Open this screen with a freshly received transient waypoint.
     * The transient will appear as a selectable row.
     */
    public static void openWithTransient(ClientWaypointImpl waypoint, String displaySender) {
        // The transient is assigned before display, so init, which runs buildSlots, already places
        // it as the first row.
        PendingWaypointsScreen screen = new PendingWaypointsScreen();
        screen.pendingTransient = new TransientEntry(waypoint, displaySender);
        screen.display();
    }

    @Override
    protected void method_48640() { // repositionElements()
        // The layout is arranged first so the spacer has its final coordinates before the panel is
        // placed on it.
        layout.method_48222();
        class_7843.method_48634(layout, method_48202());
        if (waypointPanel != null && waypointPanelSpacer != null) {
            // Gives the panel the spacer's 250x125 box at the spacer's x and y, then lets it lay
            // out its rows for the new position.
            waypointPanel.method_25323(
                    250,
                    125,
                    waypointPanelSpacer.method_46426(),
                    waypointPanelSpacer.method_46427());
            waypointPanel.repositionSlots();
        }
        if (waypointPanel != null && slots != null && !slots.isEmpty()) {
            waypointPanel.method_25401(1.0, 1.0, 1.0);
        }
    }

    @Override
    protected void method_25426() { // init()
        // Built from the local player's id, so a player must be loaded when init runs.
        pendingScope = WaypointScope.pending(minecraft.field_1724.method_5667());

        // Clear the badge count now that the player has opened the pending screen.
        PendingBadgeState.clear();

        // build slots from current snapshot (include transient if present)
        slots = buildSlots();

        // define the children
        headerLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        LinearLayout bottomButtonsLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);

        LinearLayout titleRow = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        titleRow.addChild(new ColoredStringWidget(field_22785.method_27661().method_27695(new class_124[]{class_124.field_1075, class_124.field_1073}), 200, field_22793));
        layout.addChild(titleRow, class_7847.method_46481().method_46467());

        waypointPanel = new NotificationPanel<>(this.minecraft, 0, 0, 20);

        noPendingText = new class_7940(class_2561.method_43471("jm.waypoint.pending.no_pending"), field_22793)
                .method_48984(200)
                .method_48981(true);
        // The no-pending message is visible only when there are no rows at all, the transient
        // included.
        noPendingText.field_22764 = slots.isEmpty();

        // Select-all pushes its state to every root slot; individual rows can still be changed
        // afterwards.
        CheckBox selectAllCheckBox = new CheckBox(Constants.getString("jm.colorpalette.select_all"), false, this::onSelectAll);
        headerLayout.addChild(selectAllCheckBox);
        // Fixed 75-pixel gap between the select-all box and the from heading.
        headerLayout.addChild(new class_7852(75, 0));
        headerLayout.addChild(new ColoredStringWidget(class_2561.method_43471("jm.common.waypoint.notification.from").method_27692(class_124.field_1073), 40, field_22793));
        layout.addChild(noPendingText);
        layout.addChild(headerLayout);

        waypointPanelSpacer = new class_7852(250, 125);
        layout.addChild(waypointPanelSpacer);
        layout.addChild(bottomButtonsLayout, class_7847.method_46481().method_46467());

        // Each button is as wide as its label plus 20 pixels; a label measuring 40 gives a
        // 60-pixel button.
        bottomButtonsLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.pending.accept"), b -> performAction(true))
                .method_46432(20 + field_22793.method_27525(class_2561.method_43471("jm.waypoint.pending.accept")))
                .method_46431());
        bottomButtonsLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.pending.decline"), b -> performAction(false))
                .method_46432(20 + field_22793.method_27525(class_2561.method_43471("jm.waypoint.pending.decline")))
                .method_46431());
        // Waypoint Notification Settings button
        bottomButtonsLayout.addChild(class_4185.method_46430(class_2561.method_43471("jm.waypoint.settings.title"), b -> openSettings())
                .method_46432(20 + field_22793.method_27525(class_2561.method_43471("jm.waypoint.settings.title")))
                .method_46431());

        // The close button goes straight to the superclass close, so unlike performAction it sets
        // no response.
        bottomButtonsLayout.addChild(class_4185.method_46430(class_5244.field_24335, b -> super.method_25419())
                .method_46432(20 + field_22793.method_27525(class_5244.field_24335))
                .method_46431());

        // Every widget in layout is added to the screen; the panel follows separately because it
        // lives outside layout.
        layout.method_48206(widget -> {
            this.method_37063(widget);
        });

        method_37063(waypointPanel);
        // The panel gets the list even when it is empty; initSlots and slot registration are
        // skipped when there are no rows.
        waypointPanel.setSlots(slots);
        if (!slots.isEmpty()) {
            waypointPanel.initSlots();
            waypointPanel.visitSlots(slot -> {
                this.method_25429(slot);
            });
        }
        // Runs after all widgets exist so the panel lands on the spacer straight away.
        method_48640();

        // The handler is registered on every init so a re-initialised screen still gets updates,
        // while the request below goes out only once.
        WaypointScopeSnapshotCache.setOnScopeUpdate(pendingScope, this::onScopeUpdated);
        if (!initialScopeRequested) {
            initialScopeRequested = true;
            JourneymapClient.getInstance().getDispatcher().sendWaypointScopeRequest(WaypointScope.Type.PENDING.name(), minecraft.field_1724.method_5667().toString());
        }
    }

    /**
     * Only sets a flag, so the rebuild is deferred to tick rather than run inside the callback. It
     * registers itself again each time it fires, and does nothing once minecraft is null.
     */
    private void onScopeUpdated() {
        class_310 mc = this.minecraft;
        if (mc != null) {
            WaypointScopeSnapshotCache.setOnScopeUpdate(pendingScope, this::onScopeUpdated);
            requestRefreshSlots();
        }
    }

    private void requestRefreshSlots() {
        refreshSlotsRequested = true;
    }

    /**
     * Removes the old slot widgets from the screen before building new ones, so stale rows are not
     * left registered. It then rebuilds, registers the new rows, updates the empty message and
     * repositions.
     */
    private void refreshSlots() {
        waypointPanel.visitSlots(slot -> {
            this.method_37066(slot);
        });
        slots = buildSlots();
        waypointPanel.setSlots(slots);
        waypointPanel.initSlots();
        waypointPanel.visitSlots(slot -> {
            this.method_25429(slot);
        });
        if (noPendingText != null) {
            noPendingText.field_22764 = slots.isEmpty();
        }
        method_48640();
        // Registers the update handler again after every rebuild.
        WaypointScopeSnapshotCache.setOnScopeUpdate(pendingScope, this::onScopeUpdated);
    }

    /**
     * Rows are ordered with the transient first, then the server waypoints in the snapshot map's
     * iteration order. Server rows are built without a sender argument.
     */
    private List<PendingWaypointSlot> buildSlots() {
        ArrayList<PendingWaypointSlot> list = new ArrayList<>();

        // Transient waypoint (shown first)
        if (pendingTransient != null) {
            // The transient row carries onTransientHandled so the slot can clear the transient and
            // trigger a rebuild.
            list.add(new PendingWaypointSlot(pendingTransient.waypoint(), true, pendingTransient.displaySender(), this::onTransientHandled));
        }

        // Server-backed pending waypoints from the internal snapshot
        if (pendingScope == null) return list;
        WaypointScopeSnapshot snapshot = WaypointScopeSnapshotCache.get(pendingScope);
        for (WaypointImpl waypoint : snapshot.waypoints().values()) {
            list.add(new PendingWaypointSlot(waypoint));
        }
        return list;
    }

    /** Called by the transient {@link PendingWaypointSlot} once it has been handled. */
    private void onTransientHandled() {
        // Clearing first makes the next buildSlots leave out the transient row and lowers tick's
        // expected count by one.
        pendingTransient = null;
        requestRefreshSlots();
    }

    private void onSelectAll(class_4185 button) {
        Boolean toggled = ((CheckBox) button).getToggled();
        if (waypointPanel != null) {
            waypointPanel.getRootSlots().forEach(slot -> slot.setChecked(toggled));
        }
    }

    /**
     * Only checked root slots count. The transient is tracked by a flag because it has no server
     * GUID to send.
     */
    private void performAction(boolean accept) {
        ArrayList<String> selectedServerGuids = new ArrayList<>();
        boolean transientSelected = false;
        if (waypointPanel != null) {
            for (PendingWaypointSlot slot : waypointPanel.getRootSlots()) {
                if (!slot.isChecked()) continue;
                if (slot.isTransient()) {
                    transientSelected = true;
                } else {
                    selectedServerGuids.add(slot.getWaypoint().getGuid());
                }
            }
        }

        // Save the transient waypoint on accept; discard on decline
        if (transientSelected && pendingTransient != null && accept) {
            ClientWaypointImpl transientWaypoint = pendingTransient.waypoint();
            // The waypoint is saved under whatever group resolveGroupIdOrDefault returns for its
            // id; the id is written back only when that result differs.
            String resolved = WaypointGroupStore.getInstance().resolveGroupIdOrDefault(transientWaypoint.getGroupId());
            if (!resolved.equals(transientWaypoint.getGroupId())) {
                transientWaypoint.setGroupId(resolved);
            }
            // Saved into the player's own scope.
            WaypointStore.getInstance().save(transientWaypoint, true, WaypointScope.self());
        }
        // A checked transient is dropped on both accept and decline; an unchecked one stays set.
        if (transientSelected) {
            pendingTransient = null;
        }

        // All checked server rows go in a single message with the accept flag. Nothing is sent
        // when only the transient was checked, or nothing was.
        if (!selectedServerGuids.isEmpty()) {
            JourneymapClient.getInstance().getDispatcher().sendWaypointPendingAction(selectedServerGuids, accept);
        }

        // The popup closes with true whether or not any row was checked.
        setResponseAndClose(true);
    }

    private void openSettings() {
        JourneymapClient.getInstance().getDispatcher().sendWaypointSettingsRequest();

        // Open the settings popup once the share targets have been received
        WaypointShareTargetsCache.setOnUpdate(() -> {
            new WaypointPendingSettingsPopup(WaypointShareTargetsCache.get()).display();
        });

        // Also request the share targets
        JourneymapClient.getInstance().getDispatcher().sendWaypointShareTargetsRequest();
    }

    @Override
    public void method_25393() { // tick()
        super.method_25393();
        // The flag is cleared before refreshing, so a request raised during the rebuild is kept
        // for the next tick. Returning skips the count check for this tick.
        if (refreshSlotsRequested) {
            refreshSlotsRequested = false;
            refreshSlots();
            return;
        }
        if (pendingScope != null) {
            WaypointScopeSnapshot snapshot = WaypointScopeSnapshotCache.get(pendingScope);
            // Expected rows are the snapshot size plus one for a transient. Three pending server
            // waypoints and a transient give 4, so a list of 3 slots triggers a rebuild.
            int expected = snapshot.waypoints().size() + (pendingTransient != null ? 1 : 0);
            if (expected != slots.size()) {
                refreshSlots();
            }
        }
    }

    @Override
    protected void renderPopupScreen(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        super.renderPopupScreen(graphics, mouseX, mouseY, partialTicks);

        if (waypointPanel == null) return;
        // Tooltips are drawn only while the mouse is over one of the panel's children.
        Optional<class_364> child = waypointPanel.method_19355(mouseX, mouseY);
        if (child.isPresent()) {
            List<class_5481> lastTooltip = waypointPanel.lastTooltip;
            long lastTooltipTime = waypointPanel.lastTooltipTime;
            if (waypointPanel.lastTooltip != null && waypointPanel.lastTooltip.equals(lastTooltip)) {
                waypointPanel.lastTooltipTime = lastTooltipTime;
                // Draws the panel's last tooltip 15 pixels below the cursor once more than
                // hoverDelay milliseconds have passed since lastTooltipTime.
                if (System.currentTimeMillis() - waypointPanel.lastTooltipTime > waypointPanel.hoverDelay) {
                    graphics.method_51447(this.field_22793, waypointPanel.lastTooltip, mouseX, mouseY + 15);
                }
            }
        }
    }
}
