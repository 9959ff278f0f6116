/*
 * Tests the group screens: the edit-group popup opened from the waypoint editor or from a popup
 * button, the delete confirmation, the group list settings popup, a single group row and arrow-key
 * focus in the group panel. Each test joins a world through WaypointEditorTest, collects group
 * events in order into events and shows an empty parent screen. Assertions can then name the
 * screen a popup returns to and the contexts that fired. Teardown unsubscribes, restores DEFAULT
 * as the group for new waypoints and leaves the world. Stored results are read back through a new
 * ClientWaypointDAO.
 */
package journeymap.client.ui.waypointmanager.group;

import static journeymap.client.ui.waypointmanager.waypoint.WaypointEditorTest.command;
import static journeymap.client.ui.waypointmanager.waypoint.WaypointEditorTest.widgets;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import journeymap.api.v2.common.event.CommonEventRegistry;
import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.waypoint.WaypointFactory;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.component.TextBox;
import journeymap.client.ui.component.dropdown.DropDownButton;
import journeymap.client.ui.component.popupscreenbutton.PopupButton;
import journeymap.client.ui.waypointmanager.WaypointManager;
import journeymap.client.ui.waypointmanager.waypoint.WaypointEditor;
import journeymap.client.ui.waypointmanager.waypoint.WaypointEditorTest;
import journeymap.client.waypoint.ClientWaypointDAO;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.JM;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_8016;
import net.minecraft.class_8023;
import net.minecraft.class_8028;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroupsTest
{
    @TempDir
    static Path gameDir;
    private final class_310 mc = class_310.method_1551();
    /**
     * An empty anonymous screen, so assertSame can tell whether a popup went back to it.
     */
    private final class_437 parent = new class_437(class_2561.method_43470("Parent")) {};
    private final List<WaypointGroupEvent> events = new ArrayList<>();

    @BeforeEach
    void join()
    {
        WaypointEditorTest.joinWorld(gameDir);
        CommonEventRegistry.WAYPOINT_GROUP_EVENT.subscribe(this, JM.MOD_ID, events::add);
        mc.method_1507(parent);
    }

    @AfterEach
    void leave()
    {
        CommonEventRegistry.WAYPOINT_GROUP_EVENT.unsubscribe(this, JM.MOD_ID);
        // One test changes the group for new waypoints; putting DEFAULT back keeps that change out
        // of later tests.
        WaypointGroupStore.setDisplaySetting("default_group", WaypointGroupStore.DEFAULT.getGuid());
        WaypointEditorTest.leaveWorld();
    }

    /**
     * Adds the group to the self scope, then one waypoint per name at 1 2 3 in that group, each
     * saved.
     */
    private WaypointGroupImpl group(String name, String... waypointNames)
    {
        WaypointGroupImpl group = new WaypointGroupImpl("journeymap", name);
        WaypointGroupStore.getInstance().put(group, WaypointScope.self());
        for (String waypointName : waypointNames)
        {
            ClientWaypointImpl waypoint = (ClientWaypointImpl) WaypointFactory.createWaypoint("journeymap", new class_2338(1, 2, 3), class_1937.field_25179, true);
            waypoint.setName(waypointName);
            waypoint.setGroupId(group.getGuid());
            WaypointStore.getInstance().save(waypoint, true, WaypointScope.self());
        }
        return group;
    }

    /**
     * Collects the stored group id of each waypoint with a given name. A name with no stored
     * waypoint adds nothing, so an empty list means the waypoint was deleted.
     */
    private List<String> storedGroupOf(String... waypointNames)
    {
        List<String> groups = new ArrayList<>();
        ClientWaypointDAO dao = new ClientWaypointDAO();
        for (String name : waypointNames)
        {
            dao.getWaypoints().values().stream().filter(w -> w.getName().equals(name)).forEach(w -> groups.add(w.getGroupId()));
        }
        return groups;
    }

    @Test
    void aGroupMadeFromTheEditorIsCreatedSavedAndOffered() throws Exception
    {
        new WaypointEditor(false, null, WaypointGroupStore.getNewWaypointDefaultGroup()).display();
        class_437 editor = mc.field_1755;
        command("click", "+");
        assertInstanceOf(EditGroupPopup.class, mc.field_1755);
        assertEquals("", widgets(mc.field_1755, TextBox.class).get(0).method_1882());
        command("click", "Save");
        // Save with an empty name keeps the popup open.
        assertInstanceOf(EditGroupPopup.class, mc.field_1755);
        // The text box is focused before typing so the typed name goes into it.
        mc.field_1755.method_25395(widgets(mc.field_1755, TextBox.class).get(0));
        command("type", "Mine");
        command("click", "Save");

        assertSame(editor, mc.field_1755);
        // The first event is CREATE for the new group. That group has a color, is the very object
        // the store returns, and is found by the DAO.
        assertEquals(WaypointGroupEvent.Context.CREATE, events.get(0).getContext());
        WaypointGroup mine = events.get(0).getGroup();
        assertEquals("Mine", mine.getName());
        assertNotNull(mine.getColor());
        assertSame(mine, WaypointGroupStore.getInstance().getNullable(mine.getGuid()));
        assertTrue(new ClientWaypointDAO().getGroups().containsKey(mine.getGuid()));
        // Reads the editor's groupDropDown through the WaypointEditorTest helper; selecting the
        // new guid must give the label Mine.
        DropDownButton groups = WaypointEditorTest.field(editor, "groupDropDown");
        groups.setSelectedId(mine.getGuid());
        assertEquals("Mine", groups.getSelected().getLabel());
    }

    @Test
    void editingAGroupKeepsWhatIsNotTouchedAndCanMakeItTheGroupForNewWaypoints()
    {
        WaypointGroupImpl trips = group("Trips");
        // Disabled beforehand so the test can check that an untouched flag survives the edit.
        trips.setEnabled(false);
        List<WaypointGroupEvent> answers = new ArrayList<>();
        // The button opens an EditGroupPopup when pressed and hands its result to answers.
        PopupButton<WaypointGroupEvent> edit = new PopupButton<>(20, 20, class_2561.method_43470("Edit"),
                () -> new EditGroupPopup(class_2561.method_43470("Edit"), trips), answers::add);
        edit.method_25306();
        // The second text box takes the tag, read back below as "TRP".
        widgets(mc.field_1755, TextBox.class).get(1).method_1852("TRP");
        command("click", "Group for new waypoints");
        command("click", "Display");
        command("click", "Override");
        command("click", "Label 2");
        command("click", "Save");
        command("press", "enter");

        assertSame(parent, mc.field_1755);
        // Only one UPDATE answer arrives, even with the extra enter after Save.
        assertEquals(List.of(WaypointGroupEvent.Context.UPDATE), answers.stream().map(WaypointGroupEvent::getContext).toList());
        assertFalse(trips.isEnabled());
        assertEquals("TRP", trips.getTag());
        // After Override and Label 2 are clicked, the icon image is overridden but the color is
        // not, and the label is hidden.
        assertTrue(trips.overrideIconImage() && !trips.overrideIconColor());
        assertFalse(trips.getSettings().isShowLabel());
        assertSame(trips, WaypointGroupStore.getNewWaypointDefaultGroup());

        edit.method_25306();
        command("click", "Enabled");
        command("click", "Group for new waypoints");
        command("click", "Save");
        assertTrue(trips.isEnabled());
        // The second edit clicks Enabled and "Group for new waypoints" again, turning the group on
        // and putting DEFAULT back as the group for new waypoints.
        assertEquals(WaypointGroupStore.DEFAULT.getGuid(), WaypointGroupStore.getNewWaypointDefaultGroup().getGuid());
    }

    @Test
    void deletingAGroupMovesItsWaypointsToTheDefaultGroupOrDeletesThem()
    {
        WaypointGroupImpl keep = group("Keep", "k1");
        WaypointGroupImpl drop = group("Drop", "d1");

        new EditGroupPopup(class_2561.method_43470("Edit"), keep).display();
        class_437 popup = mc.field_1755;
        command("click", "Delete");
        assertInstanceOf(DeleteConfirmGroupPopup.class, mc.field_1755);
        command("click", "Cancel");
        // Cancel in the confirmation returns to the very same edit popup.
        assertSame(popup, mc.field_1755);
        command("click", "Delete");
        command("click", "Delete 3");
        // The closed popup is rendered once more, and the parent must still be the current screen.
        popup.method_25394(new class_332(mc), 0, 0, 0f);
        assertSame(parent, mc.field_1755);
        // Without "Also delete", k1 moves to DEFAULT and the group leaves storage. The final
        // DELETED event reports deleteWaypoints as false.
        assertEquals(List.of(WaypointGroupStore.DEFAULT.getGuid()), storedGroupOf("k1"));
        assertFalse(new ClientWaypointDAO().getGroups().containsKey(keep.getGuid()));
        assertEquals(WaypointGroupEvent.Context.DELETED, events.get(events.size() - 1).getContext());
        assertFalse(events.get(events.size() - 1).deleteWaypoints());

        new EditGroupPopup(class_2561.method_43470("Edit"), drop).display();
        command("click", "Delete");
        command("click", "Also delete its waypoints");
        command("click", "Delete 3");
        // With the box ticked, d1 is deleted and the event reports true.
        assertEquals(List.of(), storedGroupOf("d1"));
        assertTrue(events.get(events.size() - 1).deleteWaypoints());

        new DeleteConfirmGroupPopup(WaypointGroupStore.TEMP).display();
        // The confirmation for the TEMP group offers no "Also delete" option.
        assertTrue(widgets(mc.field_1755, class_339.class).stream().noneMatch(w -> w.method_25369().getString().contains("Also delete")));
    }

    @Test
    void groupListSettingsAreWrittenOnlyOnSave()
    {
        List<Boolean> answers = new ArrayList<>();
        PopupButton<Boolean> settings = new PopupButton<>(20, 20, class_2561.method_43470("Settings"), GroupSettingsPopup::new, answers::add);
        settings.method_25306();
        command("click", "Hide the All group");
        command("click", "Cancel");
        // Cancel writes nothing, so hide_all still reads as the given default "false".
        assertEquals("false", WaypointGroupStore.getDisplaySetting("hide_all", "false"));

        settings.method_25306();
        command("click", "Hide the All group");
        command("click", "Hide empty Temp group");
        command("click", "Save");
        // One answer per close: false for Cancel, true for Save.
        assertEquals(List.of(false, true), answers);
        assertEquals("true", WaypointGroupStore.getDisplaySetting("hide_all", "false"));
        assertEquals("true", WaypointGroupStore.getDisplaySetting("hide_empty_temp", "false"));
        // hide_empty_death was never written, so the given default "none" comes back.
        assertEquals("none", WaypointGroupStore.getDisplaySetting("hide_empty_death", "none"));
        WaypointGroupImpl trips = group("Trips");
        trips.getSettings().setDisplaySetting("wp_sort", "dist");
        WaypointGroupStore.getInstance().bulkSave();
        WaypointGroupStore.getInstance().reset();
        assertEquals("true", WaypointGroupStore.getDisplaySetting("hide_all", "false"));
        // After bulkSave and reset, the global hide_all is still set. The group's own wp_sort
        // setting is read back through the DAO.
        assertEquals("dist", new ClientWaypointDAO().getGroups().get(trips.getGuid()).getSettings().getDisplaySetting("wp_sort", "name"));
        // These global settings outlive the test, so they are returned to false.
        WaypointGroupStore.setDisplaySetting("hide_all", "false");
        WaypointGroupStore.setDisplaySetting("hide_empty_temp", "false");
    }

    @Test
    void aGroupRowShowsItsGroupAndActsThroughTheManager()
    {
        WaypointGroupImpl trips = group("Trips", "t1", "t2");
        List<String> calls = new ArrayList<>();
        // An array so the anonymous actions see the value the test changes later.
        boolean[] readOnly = {false};
        GroupSlotActions actions = new GroupSlotActions()
        {
            public boolean isReadOnlyScope() { return readOnly[0]; }
            public void toggleEnabled(WaypointGroup group) { calls.add("enable " + group.getName()); }
            public void delete(WaypointGroup group, boolean deleteWaypoints) { calls.add("delete " + group.getName() + " " + deleteWaypoints); }
            public void edit(WaypointGroup group) { calls.add("edit " + group.getName()); }
        };
        GroupSlot slot = new GroupSlot(trips, 200, 20, actions);
        ScrollListLayoutPane<GroupSlot> list = new ScrollListLayoutPane<>(mc, 0, 0, 200, 100, 20);
        list.setSlots(List.of(slot));
        slot.init();
        list.method_25394(new class_332(mc), 0, 0, 0f);
        List<class_339> parts = new ArrayList<>();
        slot.getLayout().method_48206(parts::add);
        // The layout order is the delete, edit and disable buttons, then the name, then the
        // waypoint count 2.
        assertEquals(List.of("Delete the group", "Edit the group", "Disable the group", "Trips", "2"),
                parts.stream().map(w -> w.method_25369().getString()).toList());
        assertTrue(slot.getCurrentTooltip(0, 0).getTooltip().size() >= 3);

        ((class_4185) parts.get(2)).method_25306();
        ((class_4185) parts.get(0)).method_25306();
        // The confirmation opened by the delete button is answered with "Also delete its
        // waypoints", so the recorded call carries true.
        command("click", "Also delete its waypoints");
        command("click", "Delete 3");
        ((class_4185) parts.get(1)).method_25306();
        assertInstanceOf(EditGroupPopup.class, mc.field_1755);
        class_339 name = parts.get(3);
        list.method_25402(name.method_46426() + 1, name.method_46427() + 1, 0);
        assertTrue(slot.selected);
        // The first click on the name selects the row. The second click adds no call, so exactly
        // the three button actions are recorded.
        list.method_25402(name.method_46426() + 1, name.method_46427() + 1, 0);
        assertEquals(List.of("enable Trips", "delete Trips true", "edit Trips"), calls);

        readOnly[0] = true;
        slot.init();
        parts.clear();
        slot.getLayout().method_48206(parts::add);
        // With the scope read-only, the delete and edit buttons both report false in field_22763.
        assertFalse(parts.get(0).field_22763 || parts.get(1).field_22763);
        GroupSlot all = new GroupSlot(WaypointGroupStore.ALL, 200, 20, actions);
        all.init();
        parts.clear();
        all.getLayout().method_48206(parts::add);
        // The All row has only its name and the count.
        assertEquals(List.of("All", "2"), parts.stream().map(w -> w.method_25369().getString()).toList());
    }

    @Test
    void arrowKeysOntoARowWhoseWidgetGivesNoFocusPathFocusTheRow()
    {
        WaypointManager manager = new WaypointManager(parent);
        mc.method_1507(manager);
        // A proxy that answers false to every call, so isReadOnlyScope is false; void methods
        // ignore the value.
        GroupSlotActions actions = (GroupSlotActions) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GroupSlotActions.class}, (p, m, a) -> false);
        // The row gives no focus path for any index.
        GroupSlot row = new GroupSlot(group("Trips"), 200, 20, actions)
        {
            @Override
            public class_8016 focusPathAtIndex(class_8023.class_8024 navigation, int index) { return null; }
        };
        row.init();
        GroupPanel<GroupSlot> panel = new GroupPanel<>(mc, manager, 0, 0, 200, 100, 20);
        panel.setSlots(List.of(row));
        // The row must still receive focus. assertTimeoutPreemptively stops the call after 10
        // seconds, so a search that never ends fails instead of hanging.
        class_8016 path = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> panel.method_48205(new class_8023.class_8024(class_8028.field_41827)));
        assertNotNull(path);
        // The manager made current at the start is finished with method_25419.
        manager.method_25419();
    }
}
