/*
 * Exercises the waypoint manager in a singleplayer world. Its screens are driven through labelled
 * clicks, typed text and drags. The selection model, the query service that builds the view state,
 * the action handler and the external-waypoint line parser are also called directly. The client is
 * initialised once for the class. Each test gets a fresh world folder and store, a player at 0.5
 * 64 0.5 and four waypoints. The helpers open, render, click, child, rows, groups, widgets and
 * save are static and are reused by WaypointManagerServerTest, so they always read the current
 * screen from the shared mc.
 */
package journeymap.client.ui.waypointmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import journeymap.client.JourneymapClient;
import journeymap.client.event.handlers.KeybindingHandler;
import journeymap.client.ui.component.SearchTextBox;
import journeymap.client.ui.waypointmanager.group.GroupPanel;
import journeymap.client.ui.waypointmanager.notification.NotificationScreen;
import journeymap.client.ui.waypointmanager.waypoint.WaypointPanel;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.ExternalWaypoints;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.Journeymap;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeSnapshot;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.client.main.ScreenCommands;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The manager in a singleplayer world (the local backend), opened with its key.
 */
class WaypointManagerTest
{
    @TempDir
    static Path gameDir;
    private static final class_310 mc = class_310.method_1551();
    private WaypointGroupImpl farms;

    @BeforeAll
    static void client()
    {
        mc.field_1697 = gameDir.toFile();
        new Journeymap().onInitialize();
        JourneymapClient.getInstance().onInitializeClient();
    }

    /** A fresh singleplayer world, the player at 0.5 64 0.5: base 2 (10 away), Mine (50, nether), Base 10 (100); Farm in Farms. */
    @BeforeEach
    void world()
    {
        // Display settings are stored as group-store settings and outlive a test, so they are
        // reset both before and after each test. The manager remembers the last selected group,
        // and the browsing test changes it.
        resetDisplaySettings();
        // A random save folder name keeps each test's world data apart.
        mc.integratedServer = new MinecraftServer(gameDir.resolve("saves/W" + UUID.randomUUID()).toFile(), new GameProfile(UUID.randomUUID(), "Me"));
        mc.field_1687 = new class_638(class_1937.field_25179);
        mc.field_1724 = new class_746(mc.field_1687, new GameProfile(UUID.randomUUID(), "Me"), null);
        mc.field_1724.method_5814(0.5, 64, 0.5);
        // The handler is reset before the Farms group and the four waypoints are added, so each
        // test starts from exactly these.
        WaypointHandler.getInstance().reset(false);
        farms = new WaypointGroupImpl("journeymap", "Farms");
        WaypointGroupStore.getInstance().put(farms, WaypointScope.self());
        // Every waypoint is at y 64 and z 0, so only x sets the distance from the player at x 0.5.
        // The distances are: base 2 9.5, Farm 29.5, Mine 49.5, Base 10 99.5.
        save("base 2", 10, "minecraft:overworld", "journeymap_default");
        save("Mine", 50, "minecraft:the_nether", "journeymap_default");
        save("Base 10", 100, "minecraft:overworld", "journeymap_default");
        save("Farm", 30, "minecraft:overworld", farms.getGuid());
    }

    @AfterEach
    void leave()
    {
        mc.method_1507(null);
        resetDisplaySettings();
    }

    private static void resetDisplaySettings()
    {
        WaypointGroupStore.setDisplaySetting("last_selected_group", "journeymap_default");
        WaypointGroupStore.setDisplaySetting("sort", "name");
        WaypointGroupStore.setDisplaySetting("sort_type", "asc");
    }

    static ClientWaypointImpl save(String name, int x, String dim, String group)
    {
        WaypointImpl wp = new WaypointImpl(UUID.randomUUID().toString(), "journeymap", name, group);
        wp.setPos(x, 64, 0);
        wp.setPrimaryDimension(dim);
        ClientWaypointImpl waypoint = new ClientWaypointImpl(wp);
        WaypointStore.getInstance().save(waypoint, true, WaypointScope.self());
        return waypoint;
    }

    static WaypointManager open()
    {
        // Pressing the binding alone is not enough; the key handler's client tick is run directly
        // so the press is acted on and the manager opens.
        KeybindingHandler.kbWaypointManager.click();
        JourneymapClient.getInstance().getKeyEvents().getHandler().onClientTick();
        render();
        return assertInstanceOf(WaypointManager.class, mc.field_1755);
    }

    static void render()
    {
        mc.field_1755.method_25394(new class_332(mc), -1, -1, 0);
    }

    static void click(String label)
    {
        // Fails at once when no widget carries the label, instead of at a later assertion.
        assertTrue(ScreenCommands.run("click", label));
        if (mc.field_1755 != null)
        {
            render();
        }
    }

    static <T> T child(Class<T> type)
    {
        // Returns the first child of the given type and throws when there is none, for example
        // when another screen is current.
        return mc.field_1755.method_25396().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    static List<String> rows()
    {
        // Lists the panel's root slots in display order, so the result reflects the current
        // search, sort, dimension filter and group.
        return child(WaypointPanel.class).getRootSlots().stream().map(s -> ((journeymap.client.ui.waypointmanager.waypoint.WaypointSlot) s).getWaypoint().getName()).toList();
    }

    static List<String> groups()
    {
        // Group names go through displayName, which is why the built-in groups read All, Default,
        // Deaths and Temporary.
        return child(GroupPanel.class).getRootSlots().stream().map(s -> WaypointGroupStore.displayName(((journeymap.client.ui.waypointmanager.group.GroupSlot) s).getGroup())).toList();
    }

    @Test
    void browseGroupsSearchSortFilterAndTheRememberedGroup()
    {
        open();
        assertEquals(List.of("All", "Default", "Deaths", "Temporary", "Farms"), groups());
        // Default holds three rows and Farm is in Farms. With the name sort, "base 2" comes before
        // "Base 10" only if case is ignored; the space after "base" then sorts before "1".
        assertEquals(List.of("base 2", "Base 10", "Mine"), rows());

        // The search ignores case: "BASE" keeps both bases and drops Mine.
        child(SearchTextBox.class).method_1852("BASE");
        assertEquals(List.of("base 2", "Base 10"), rows());
        child(SearchTextBox.class).method_1852("");

        click("Distance");
        // The expected order follows the x distances from largest to smallest: Base 10 (99.5),
        // Mine (49.5), base 2 (9.5).
        assertEquals(List.of("Base 10", "Mine", "base 2"), rows());

        click("All dimensions");
        click("The Nether");
        assertEquals(List.of("Mine"), rows());

        click("Farms");
        assertEquals(List.of("Farm"), rows());
        // Escape closes the manager. Reopening shows Farm again because the last selected group
        // was kept in the display settings.
        ScreenCommands.run("press", "escape");
        assertNull(mc.field_1755);
        open();
        assertEquals(List.of("Farm"), rows());
        click("Waypoint options");
        click("Close");
        // Returning from the options screen must leave exactly one group panel, not a second one
        // added on return.
        assertEquals(1, mc.field_1755.method_25396().stream().filter(GroupPanel.class::isInstance).count());
    }

    @Test
    void closingBackToTheMapStillSavesTheEditedWaypoints()
    {
        // An anonymous screen acts as the map, so the test can check that Close returns to it.
        net.minecraft.class_437 map = new net.minecraft.class_437(net.minecraft.class_2561.method_43470("Map")) {};
        mc.method_1507(new WaypointManager(map));
        render();
        ClientWaypointImpl farm = WaypointStore.getInstance().getAll().stream().filter(wp -> wp.getName().equals("Farm")).findFirst().orElseThrow();
        farm.setDirty(true);
        click("Close");
        assertEquals(map, mc.field_1755);
        // The cleared dirty flag shows that closing saved the edited waypoint even though the
        // manager returned to a parent screen.
        assertTrue(!farm.isDirty());
    }

    @Test
    void showOnTheMapOpensTheMapCentredOnTheWaypoint()
    {
        open();
        click("Show on the map");
        journeymap.client.ui.fullscreen.Fullscreen map = assertInstanceOf(journeymap.client.ui.fullscreen.Fullscreen.class, mc.field_1755);
        // The expected centre 10.5 matches base 2, the first row, at x 10 plus half a block.
        assertEquals(10.5, journeymap.client.ui.fullscreen.FullscreenTest.centerX(map));
    }

    @Test
    void selectAllThenToggleAndDeleteFromTheActionsMenu()
    {
        open();
        click("Select all");
        click("Actions");
        click("Toggle selected");
        // Select all covers only the Default rows. The three are disabled, and Farm in Farms is
        // not part of the check.
        assertTrue(WaypointStore.getInstance().getAll().stream().filter(wp -> !wp.getName().equals("Farm")).noneMatch(ClientWaypointImpl::isEnabled));

        click("Actions");
        click("Delete selected");
        assertInstanceOf(DeleteConfirmMultiSelectPopup.class, mc.field_1755);
        click("Cancel");
        // Cancel leaves all four waypoints in the store.
        assertEquals(4, WaypointStore.getInstance().getAll().size());

        click("Actions");
        click("Delete selected");
        // The title counts the three selected rows.
        assertEquals("Delete 3 waypoints?", mc.field_1755.method_25440().getString());
        click("Delete 2");
        assertInstanceOf(WaypointManager.class, mc.field_1755);
        assertEquals(List.of(), rows());
        // Default is empty afterwards, and only Farm remains in the store.
        assertEquals(List.of("Farm"), WaypointStore.getInstance().getAll().stream().map(WaypointImpl::getName).toList());
    }

    @Test
    void draggingRowsOntoAGroupMovesThemUnlessTheGroupRefuses()
    {
        open();
        dragRow(0, "Deaths");
        // Deaths refuses the drop, so the first row, base 2, stays and the rows are unchanged.
        assertEquals(List.of("base 2", "Base 10", "Mine"), rows());

        dragRow(1, "Farms");
        // Row 1 is Base 10, which moves into Farms and leaves Default's list.
        assertEquals(List.of("base 2", "Mine"), rows());
        assertEquals(farms.getGuid(), WaypointStore.getInstance().getAll().stream().filter(wp -> wp.getName().equals("Base 10")).findFirst().orElseThrow().getGroupId());
    }

    /** Drags the row over the group's row and lets go there. */
    private static void dragRow(int row, String group)
    {
        // The row's widget is found by the name that rows() currently puts at that index. The drag
        // runs from 2 pixels inside the row widget's corner to 2 pixels inside the group widget's
        // corner.
        class_339 rowName = widgets(child(WaypointPanel.class)).stream().filter(w -> w.method_25369().getString().equals(rows().get(row))).findFirst().orElseThrow();
        class_339 groupName = widgets(child(GroupPanel.class)).stream().filter(w -> w.method_25369().getString().equals(group)).findFirst().orElseThrow();
        ScreenCommands.run("drag", (rowName.method_46426() + 2) + "," + (rowName.method_46427() + 2) + " " + (groupName.method_46426() + 2) + "," + (groupName.method_46427() + 2));
        render();
    }

    static List<class_339> widgets(journeymap.client.ui.component.ScrollListLayoutPane<?> pane)
    {
        List<class_339> widgets = new java.util.ArrayList<>();
        pane.visitSlots(widgets::add);
        return widgets;
    }

    @Test
    void externalWaypointsShowTheImportButtonAndTheTickedOnesAreImported() throws Exception
    {
        // The folder is named from WorldData.getWorldName so it matches the current world. The
        // assertion below reads dim%-1 as minecraft:the_nether.
        File dim = new File(gameDir.toFile(), "XaeroWaypoints/" + journeymap.client.data.WorldData.getWorldName(mc) + "/dim%-1");
        dim.mkdirs();
        // The first line begins with # and names the fields. Portal gives "~" as y and Fort gives
        // 70.
        Files.writeString(new File(dim, "mw$default_1.txt").toPath(), String.join("\n",
                "#waypoint:name:initials:x:y:z:color:disabled:type:set:rotate_on_tp:tp_yaw:visibility_type",
                "waypoint:Portal:P:8:~:-16:4:false:0:gui.xaero_default:false:0:0",
                "waypoint:Fort:F:200:70:300:1:false:0:gui.xaero_default:false:0:0"));
        open();
        click("Import");
        // Import opens a NotificationScreen listing the found waypoints. Select all and then the
        // import button return to the manager.
        assertInstanceOf(NotificationScreen.class, mc.field_1755);
        render();
        ScreenCommands.run("click", "Select all");
        click("Import 2");
        assertInstanceOf(WaypointManager.class, mc.field_1755);
        ClientWaypointImpl portal = WaypointStore.getInstance().getAll().stream().filter(wp -> wp.getName().equals("Portal")).findFirst().orElseThrow();
        // Portal keeps x 8 and z -16. Its "~" y comes back as 64, and its dimension comes from the
        // folder.
        assertEquals(List.of(8, 64, -16, "minecraft:the_nether"), List.of(portal.getX(), portal.getY(), portal.getZ(), portal.getPrimaryDimension()));
        assertTrue(rows().containsAll(List.of("Portal", "Fort")));
    }

    @Test
    void externalLinesThatAreNotWaypointsAreSkipped()
    {
        // The doubled § in the name comes back as a colon, color field 13 as 0xFF55FF, and true in
        // the disabled field as not enabled.
        ClientWaypointImpl wp = ExternalWaypoints.parseLine("waypoint:Ender§§Gate:E:1:2:3:13:true:0:gui.xaero_default:false:0:0", "minecraft:the_end");
        assertEquals(List.of("Ender:Gate", 1, 2, 3, 0xFF55FF, false), List.of(wp.getName(), wp.getX(), wp.getY(), wp.getZ(), wp.getColor(), wp.isEnabled()));
        // Lines that do not begin with waypoint, lines with a non-numeric coordinate and lines
        // with only six fields each yield null.
        assertNull(ExternalWaypoints.parseLine("sets:gui.xaero_default", "minecraft:overworld"));
        assertNull(ExternalWaypoints.parseLine("waypoint:Bad:B:x:2:3:0:false:0:gui.xaero_default", "minecraft:overworld"));
        assertNull(ExternalWaypoints.parseLine("waypoint:Short:S:1:2:3", "minecraft:overworld"));
    }

    @Test
    void viewStateOrdersGroupsAndWaypointsAndKeepsOnlyShownTicks()
    {
        WaypointManagerSelectionModel selection = new WaypointManagerSelectionModel("journeymap_default");
        WaypointManagerQueryService query = new WaypointManagerQueryService();
        String mine = WaypointStore.getInstance().getAll().stream().filter(wp -> wp.getName().equals("Mine")).findFirst().orElseThrow().getGuid();
        selection.setSelected(mine, true);
        // "gone" matches no waypoint, so it is missing from the view state's selection, which
        // holds only Mine.
        selection.setSelected("gone", true);
        WaypointGroupStore.setDisplaySetting("sort", "count");
        WaypointGroupStore.setDisplaySetting("sort_type", "desc");
        WaypointGroupStore.getInstance().put(new WaypointGroupImpl("journeymap", "Empty"), WaypointScope.self());

        WaypointManagerViewState state = query.buildViewState(selection.snapshot());
        // Sorted by count descending, the built-in groups stay in front, then Farms (1 waypoint)
        // precedes Empty (0). All counts 4 and Default 3.
        assertEquals(List.of("All", "Default", "Deaths", "Temporary", "Farms", "Empty"),
                state.groups().stream().map(r -> WaypointGroupStore.displayName(WaypointGroupStore.getInstance().get(r.guid()))).toList());
        assertEquals(List.of(4, 3), List.of(state.groups().get(0).count(), state.groups().get(1).count()));
        assertEquals(Set.of(mine), state.selectedWaypointGuids());

        selection.setSearch("base");
        // Searching "base" hides Mine, so the selection shown in the view state becomes empty.
        assertEquals(Set.of(), query.buildViewState(selection.snapshot()).selectedWaypointGuids());
        selection.selectGroup(farms.getGuid());
        selection.setSearch("");
        // Choosing another group clears the selection even after the search is emptied.
        assertEquals(Set.of(), selection.snapshot().selectedWaypointGuids());
        // An unknown group guid falls back to journeymap_all.
        assertEquals("journeymap_all", query.buildViewState(new WaypointManagerSelectionSnapshot("unknown", Set.of(), "", null)).selectedGroupGuid());
    }

    @Test
    void transfersOfGlobalWaypointsAreRefused()
    {
        WaypointManagerActionHandler actions = new WaypointManagerActionHandler(WaypointHandler.getInstance().getBackend());
        ClientWaypointImpl farm = WaypointStore.getInstance().getAll().stream().filter(wp -> wp.getName().equals("Farm")).findFirst().orElseThrow();
        WaypointImpl global = new WaypointImpl("g1", "journeymap", "Beacon", "journeymap_global_default");
        WaypointGroupImpl globalGroup = new WaypointGroupImpl("journeymap", "Global", "journeymap_global_default");
        // The global waypoint enters the store as a snapshot for the global scope, beside the
        // self-scope waypoints.
        WaypointStore.getInstance().onSnapshot(new WaypointScopeSnapshot(WaypointScope.global(),
                new java.util.LinkedHashMap<>(java.util.Map.of(globalGroup.getGuid(), globalGroup)), new java.util.LinkedHashMap<>(java.util.Map.of("g1", global))));
        // transfer returns 1 for the list holding global g1 and 0 for the list holding the
        // self-scope Farm.
        assertEquals(1, actions.transfer("journeymap_temp", List.of("g1"), WaypointScope.self()));
        assertEquals(0, actions.transfer("journeymap_temp", List.of(farm.getGuid()), WaypointScope.self()));
    }

    @Test
    void deletingTheSelectionSkipsAndCountsTheGlobalWaypoints()
    {
        // g1 is placed in journeymap_default, so it is listed among Default's rows next to the
        // three local ones.
        WaypointImpl global = new WaypointImpl("g1", "journeymap", "Beacon", "journeymap_default");
        WaypointStore.getInstance().onSnapshot(new WaypointScopeSnapshot(WaypointScope.global(), new java.util.LinkedHashMap<>(),
                new java.util.LinkedHashMap<>(java.util.Map.of("g1", global))));
        open();
        click("Select all");
        click("Actions");
        click("Delete selected");
        // Four rows are selected, but the title counts only 3 and a notice reports 1 global
        // waypoint skipped.
        assertEquals("Delete 3 waypoints?", mc.field_1755.method_25440().getString());
        assertTrue(mc.field_1755.method_25396().stream().anyMatch(w -> w instanceof class_339 b && b.method_25369().getString().equals("1 global waypoints are skipped")));
        click("Delete 2");
        assertEquals(List.of("Beacon"), rows());
        // After deletion only Beacon remains, still an overlay waypoint of the global scope.
        assertTrue(WaypointStore.getInstance().isGlobalOverlayWaypoint("g1"));
    }
}
