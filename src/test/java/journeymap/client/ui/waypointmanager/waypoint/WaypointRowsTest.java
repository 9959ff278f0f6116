/*
 * Exercises the waypoint manager's rows: WaypointSlot built on a waypoint and an Actions double,
 * BlockedUserSlot, and WaypointPanel with dragging and double clicks. Actions implements
 * WaypointSlotActions by logging each call as a short string in calls. Its readOnly, pending and
 * global flags are set before init is called again, so each test compares the exact list of
 * requests a row made. World setup and the command helper come from WaypointEditorTest. join turns
 * the actions button off, so rows show separate buttons unless a test turns it back on.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import static journeymap.client.ui.waypointmanager.waypoint.WaypointEditorTest.command;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import journeymap.api.v2.common.waypoint.WaypointFactory;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.dropdown.ActionsDropDownButton;
import journeymap.client.ui.waypointmanager.notification.BlockedUserSlot;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointGroupStore;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaypointRowsTest
{
    @TempDir
    static Path gameDir;
    private final class_310 mc = class_310.method_1551();
    private final class_437 parent = new class_437(class_2561.method_43470("Parent")) {};
    /**
     * JUnit builds a new test instance for each test, so calls starts empty every time.
     */
    private final Actions actions = new Actions();

    /** The manager's side of a row, recording what the rows ask of it. */
    static class Actions implements WaypointSlotActions
    {
        final List<String> calls = new ArrayList<>();
        /**
         * All three default to false; tests flip them and then call init again to rebuild the row.
         */
        boolean readOnly, pending, global;

        public boolean isReadOnlyScope() { return readOnly; }
        public boolean isPendingScope() { return pending; }
        public boolean isGlobalScope() { return global; }
        /**
         * Teleport and share are always allowed, so those buttons appear unless a scope flag hides
         * them.
         */
        public boolean isTeleportPermitted() { return true; }
        public boolean isShareEnabled() { return true; }
        /**
         * Only the number of guids is logged, so a single pending waypoint gives "accept 1" or
         * "decline 1".
         */
        public void onPendingAction(List<String> guids, boolean accept) { calls.add((accept ? "accept " : "decline ") + guids.size()); }
        public void toggleEnabled(ClientWaypointImpl waypoint) { calls.add("enable " + waypoint.getName()); }
        public void share(ClientWaypointImpl waypoint) { calls.add("share " + waypoint.getName()); }
        public void showOnMap(ClientWaypointImpl waypoint) { calls.add("map " + waypoint.getName()); }
        public void teleport(ClientWaypointImpl waypoint) { calls.add("teleport " + waypoint.getName()); }
        public void edit(ClientWaypointImpl waypoint) { calls.add("edit " + waypoint.getName()); }
        public void delete(ClientWaypointImpl waypoint) { calls.add("delete " + waypoint.getName()); }
        public void setSelected(ClientWaypointImpl waypoint, boolean selected) { calls.add("select " + waypoint.getName() + " " + selected); }
    }

    @BeforeEach
    void join()
    {
        WaypointEditorTest.joinWorld(gameDir);
        // With the option off, each row shows separate buttons instead of one
        // ActionsDropDownButton.
        JourneymapClient.getInstance().getWaypointProperties().useActionsButton.set(false);
        mc.method_1507(parent);
    }

    @AfterEach
    void leave()
    {
        WaypointEditorTest.leaveWorld();
    }

    private ClientWaypointImpl waypoint(String name, int x)
    {
        // Built but never saved, so rows are tested without touching the stores; a waypoint at x
        // 30 is about 20 blocks from the player along x, and its row reads "20m".
        ClientWaypointImpl waypoint = (ClientWaypointImpl) WaypointFactory.createWaypoint("journeymap", new class_2338(x, 64, -21), class_1937.field_25179, true);
        waypoint.setName(name);
        waypoint.setGroupId(WaypointGroupStore.DEFAULT.getGuid());
        return waypoint;
    }

    private static List<class_339> parts(WaypointSlot slot)
    {
        List<class_339> parts = new ArrayList<>();
        // Collects every widget of the slot's layout in the order method_48206 visits them.
        slot.getLayout().method_48206(parts::add);
        return parts;
    }

    private static String label(class_339 widget)
    {
        String message = widget.method_25369().getString();
        // When a widget's own message is empty, the text of method_51254's message is used
        // instead, so widgets without a visible label can still be found by a word.
        return message.isEmpty() && widget.method_51254() != null ? widget.method_51254().message().getString() : message;
    }

    private static class_4185 button(WaypointSlot slot, String text)
    {
        // Takes the first widget whose label contains the text; it fails if none matches or if
        // that widget is not a class_4185.
        return (class_4185) parts(slot).stream().filter(w -> label(w).contains(text)).findFirst().orElseThrow();
    }

    @Test
    void aRowShowsItsWaypointAndActsThroughTheManager()
    {
        WaypointSlot slot = new WaypointSlot(waypoint("Home", 30), actions);
        slot.init();
        List<String> texts = parts(slot).stream().map(WaypointRowsTest::label).toList();
        assertTrue(texts.containsAll(List.of("20m", "Home")), texts.toString());
        for (String text : List.of("Teleport there", "Show on the map", "Share with", "Disable"))
        {
            button(slot, text).method_25306();
        }
        // Edit opens a real WaypointEditor instead of calling actions.edit, which is why "edit" is
        // missing from the expected calls.
        button(slot, "Edit Waypoint").method_25306();
        assertInstanceOf(WaypointEditor.class, mc.field_1755);
        // The parent is put back so the delete confirmation opens over it and not over the editor.
        mc.method_1507(parent);
        button(slot, "Delete").method_25306();
        command("click", "Delete 2");
        ((CheckBox) parts(slot).stream().filter(w -> w instanceof CheckBox).findFirst().orElseThrow()).method_25306();
        // Each press logs one call, in order; deletion is logged only after the confirm popup, and
        // ticking the row's CheckBox selects it.
        assertEquals(List.of("teleport Home", "map Home", "share Home", "enable Home", "delete Home", "select Home true"), actions.calls);

        actions.global = true;
        actions.readOnly = true;
        // A global, read-only scope hides Share, and Edit and Delete are built with field_22763
        // off.
        slot.init();
        assertTrue(parts(slot).stream().noneMatch(w -> label(w).contains("Share with")));
        assertFalse(button(slot, "Edit Waypoint").field_22763);
        assertFalse(button(slot, "Delete").field_22763);
    }

    @Test
    void aWaypointWithNoGroupGetsARowAndATickSetBeforeInitShows()
    {
        // With no default group in the store, a waypoint of an unknown group has none.
        WaypointGroupStore.getInstance().remove(WaypointGroupStore.DEFAULT.getGuid());
        // The row is still built and still shows the waypoint's name.
        WaypointSlot slot = new WaypointSlot(waypoint("Lost", 1), actions);
        slot.init();
        assertTrue(parts(slot).stream().anyMatch(w -> label(w).equals("Lost")));

        BlockedUserSlot blocked = new BlockedUserSlot(UUID.randomUUID().toString(), "Bob");
        // The tick is set before init and must survive init building the CheckBox.
        blocked.setChecked(true);
        blocked.init();
        List<class_339> boxes = new ArrayList<>();
        blocked.getLayout().method_48206(w -> { if (w instanceof CheckBox) boxes.add(w); });
        assertTrue(((CheckBox) boxes.get(0)).getToggled());
    }

    @Test
    void pendingRowsOfferAcceptAndDeclineAndTheActionsListRunsTheChosenAction()
    {
        ClientWaypointImpl shared = waypoint("Spot", 1);
        shared.setPendingFrom("Bob");
        actions.pending = true;
        WaypointSlot slot = new WaypointSlot(shared, actions);
        slot.init();
        // A pending row's label joins the sender and the waypoint name.
        assertTrue(parts(slot).stream().anyMatch(w -> label(w).equals("Bob: Spot")));
        button(slot, "Accept").method_25306();
        button(slot, "Decline").method_25306();
        assertEquals(List.of("accept 1", "decline 1"), actions.calls);

        actions.pending = false;
        actions.calls.clear();
        JourneymapClient.getInstance().getWaypointProperties().useActionsButton.set(true);
        // With pending off and the actions button on, init rebuilds the row around one
        // ActionsDropDownButton.
        slot.init();
        ActionsDropDownButton list = (ActionsDropDownButton) parts(slot).stream().filter(w -> w instanceof ActionsDropDownButton).findFirst().orElseThrow();
        list.method_25306();
        // Choosing Edit from the opened list reaches actions.edit.
        command("click", "Edit");
        assertEquals(List.of("edit Spot"), actions.calls);
    }

    @Test
    void dragAndDoubleClickInTheWaypointList()
    {
        List<WaypointSlot> slots = new ArrayList<>();
        for (String name : List.of("A", "B", "C"))
        {
            slots.add(new WaypointSlot(waypoint(name, 1), actions));
        }
        // Drawing once lays out the slots, so their name widgets have positions to aim at.
        WaypointPanel<WaypointSlot> panel = new WaypointPanel<>(mc, 0, 0, 400, 100, 20);
        panel.setSlots(slots);
        panel.initSlots();
        class_332 graphics = new class_332(mc);
        panel.method_25394(graphics, 0, 0, 0f);
        slots.get(0).setSelected(true);
        // A and C are selected and B is not, which sets up the two drag cases below.
        slots.get(2).setSelected(true);

        class_339 name = slots.get(1).name;
        double x = name.method_46426() + 2, y = name.method_46427() + 2;
        assertTrue(panel.method_25402(x, y, 0));
        // A 1-pixel method_25403 after the press, then a draw 30 lower, starts a drag that
        // getDraggingSlots then reports.
        panel.method_25403(x, y + 1, 0, 0, 1);
        panel.method_25394(graphics, (int) x, (int) y + 30, 0f);
        // B is not selected, so dragging it moves only B.
        assertEquals(List.of(slots.get(1)), panel.getDraggingSlots());
        panel.method_25406(x, y + 30, 0);
        // method_25406 ends the drag and clears the dragging list.
        assertNull(panel.getDraggingSlots());

        name = slots.get(0).name;
        x = name.method_46426() + 2;
        y = name.method_46427() + 2;
        panel.method_25402(x, y, 0);
        panel.method_25403(x, y + 1, 0, 0, 1);
        panel.method_25394(graphics, (int) x, (int) y + 30, 0f);
        // A is selected, so dragging it moves every selected slot, A and C, in list order.
        assertEquals(List.of(slots.get(0), slots.get(2)), panel.getDraggingSlots());
        panel.method_25406(x, y + 30, 0);

        actions.calls.clear();
        panel.method_25402(x, y, 0);
        // Two method_25402 calls at the same point are the double click that edits A.
        panel.method_25402(x, y, 0);
        assertEquals(List.of("edit A"), actions.calls);
        actions.readOnly = true;
        panel.method_25402(x, y, 0);
        panel.method_25402(x, y, 0);
        // In a read-only scope the double click edits nothing, so calls still holds only "edit A".
        assertEquals(List.of("edit A"), actions.calls);
    }
}
