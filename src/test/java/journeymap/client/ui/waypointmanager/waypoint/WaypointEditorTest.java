/*
 * Drives the waypoint editor through a fake singleplayer session and checks what it stores.
 * joinWorld builds a world with the player at 10.5 64 -20.5 and resets the waypoint stores and
 * settings. Each test then opens an editor over a bare parent screen. The editor is driven by text
 * commands, by writing into TextBox widgets found with widgets, or by reading private fields with
 * field. Results are checked in WaypointStore, ClientWaypointDAO and whichever screen field_1755
 * holds. WaypointRowsTest reuses these static helpers, so joinWorld must run before any editor or
 * slot is built, and leaveWorld after each test.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import commonnetwork.api.Network;

import journeymap.api.client.waypoint.ClientWaypointFactoryImpl;
import journeymap.api.v2.common.waypoint.WaypointFactory;
import journeymap.client.JourneymapClient;
import journeymap.client.data.DataCache;
import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.ui.component.TextBox;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.popupscreenbutton.PopupButton;
import journeymap.client.waypoint.ClientWaypointDAO;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.Journeymap;
import journeymap.common.TestWorld;
import journeymap.common.chunk.JMChunkSnapshot;
import journeymap.common.network.packets.ServerPermissionsPacket;
import journeymap.common.network.packets.WaypointCrudResponsePacket;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.client.main.ScreenCommands;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class WaypointEditorTest
{
    @TempDir
    static Path gameDir;
    /**
     * Dimension ids as DimensionSlot.getDimId and the saved waypoint's dimension list report them.
     */
    private static final String OVERWORLD = "minecraft:overworld";
    private static final String NETHER = "minecraft:the_nether";
    private final class_310 mc = class_310.method_1551();
    /**
     * The screen every editor is opened over; tests check that the editor closed by asserting
     * field_1755 is this same instance again.
     */
    private final class_437 parent = new class_437(class_2561.method_43470("Parent")) {};

    /** A singleplayer world without the mod's server, the player at 10.5 64 -20.5 in the overworld. */
    public static void joinWorld(Path gameDir)
    {
        class_310 mc = class_310.method_1551();
        mc.field_1697 = gameDir.toFile();
        // A fresh random save path on each join gives every test a separate world to store
        // waypoints in.
        mc.integratedServer = new MinecraftServer(gameDir.resolve("saves/W" + UUID.randomUUID()).toFile(), new GameProfile(UUID.randomUUID(), "Me"));
        mc.field_1687 = new class_638(class_1937.field_25179);
        mc.field_1724 = new class_746(mc.field_1687, new GameProfile(UUID.randomUUID(), "Me"), null);
        // New waypoints are expected at 10, 64, -21: 10.5 rounds down to 10 and -20.5 rounds down
        // to -21.
        mc.field_1724.method_5814(10.5, 64, -20.5);
        // The factory must be set before stored() or waypoint() call
        // WaypointFactory.createWaypoint.
        WaypointFactory.setImpl(ClientWaypointFactoryImpl.instance);
        // Backend, groups and waypoints are all reset, so tests can read
        // getAll().iterator().next() as the one waypoint they saved.
        WaypointHandler.getInstance().resetBackend();
        WaypointGroupStore.getInstance().reset();
        WaypointStore.getInstance().reset(false);
        // The XYZ layout fixes the box order as name, x, y, z, which the tests rely on when they
        // take boxes 1 and 2 as x and y.
        JourneymapClient.getInstance().getWaypointProperties().coordinatesFormat.set(CoordinatesLayout.XYZ);
        // Confirmation is switched on here so the delete test first sees the popup, whatever an
        // earlier test left behind.
        JourneymapClient.getInstance().getWaypointProperties().showDeleteConfirmation.set(true);
    }

    /**
     * Clears player, world, server and screen so the next joinWorld starts from nothing.
     */
    public static void leaveWorld()
    {
        class_310 mc = class_310.method_1551();
        mc.field_1724 = null;
        mc.field_1687 = null;
        mc.integratedServer = null;
        mc.method_1507(null);
    }

    /**
     * Any command ScreenCommands.run reports as not handled fails the test at once, instead of the
     * test going on with nothing clicked or typed.
     */
    public static void command(String command, String args)
    {
        assertTrue(ScreenCommands.run(command, args));
    }

    /**
     * Keeps the order in which method_25396 lists the screen's children, which is why index 0 is
     * the name box and 1 and 2 are x and y.
     */
    public static <W> List<W> widgets(class_437 screen, Class<W> type)
    {
        List<W> found = new ArrayList<>();
        screen.method_25396().forEach(c -> {
            if (type.isInstance(c)) found.add(type.cast(c));
        });
        return found;
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses, and throws if
     * the name is not there; the unchecked cast fails only where the caller assigns the result to
     * the wrong type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException
    {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    @BeforeEach
    void join()
    {
        joinWorld(gameDir);
        mc.method_1507(parent);
    }

    @AfterEach
    void leave()
    {
        leaveWorld();
    }

    private List<String> boxes()
    {
        // Filtering on field_22764 leaves out boxes the current coordinate layout does not show,
        // so the list is the text of the name box followed by the coordinate boxes.
        return widgets(mc.field_1755, TextBox.class).stream().filter(b -> b.field_22764).map(TextBox::method_1882).toList();
    }

    private ClientWaypointImpl stored(String name, int x, int y, int z)
    {
        // Each stored waypoint is in the overworld and the default group, and is saved under
        // WaypointScope.self() before the editor sees it.
        ClientWaypointImpl waypoint = (ClientWaypointImpl) WaypointFactory.createWaypoint("journeymap", new class_2338(x, y, z), class_1937.field_25179, true);
        waypoint.setName(name);
        waypoint.setGroupId(WaypointGroupStore.DEFAULT.getGuid());
        WaypointStore.getInstance().save(waypoint, true, WaypointScope.self());
        return waypoint;
    }

    @Test
    void newWaypointStartsAtThePlayerInItsDimensionAndDefaultGroupAndSavesThroughTheBackend() throws Exception
    {
        // This constructor form opens the editor on a new waypoint, so no stored waypoint is
        // passed in.
        WaypointEditor editor = new WaypointEditor(false, null, WaypointGroupStore.getNewWaypointDefaultGroup());
        editor.display();
        // The default name "10, -21" is x and z of the player's block, followed by the three
        // coordinate boxes.
        assertEquals(List.of("10, -21", "10", "64", "-21"), boxes());
        // The slots are private, so they are read by reflection; only the overworld slot is
        // enabled, and it is the first slot and the only primary one.
        List<DimensionSlot> dims = field(editor, "dimensionSlots");
        assertEquals(List.of(OVERWORLD), dims.stream().filter(DimensionSlot::isEnabled).map(DimensionSlot::getDimId).toList());
        assertTrue(dims.get(0).isPrimary() && !dims.get(1).isPrimary());

        command("click", "Save");
        assertSame(parent, mc.field_1755);
        // Stores were reset in joinWorld, so the first waypoint returned is the one just saved.
        ClientWaypointImpl saved = WaypointStore.getInstance().getAll().iterator().next();
        assertEquals(new class_2338(10, 64, -21), saved.getBlockPos());
        assertEquals(OVERWORLD, saved.getPrimaryDimension());
        assertEquals(List.of(OVERWORLD), saved.getDimensions());
        assertEquals(WaypointGroupStore.DEFAULT.getGuid(), saved.getGroupId());
        assertNotNull(saved.getIcon().getColor());
        assertTrue(saved.isEnabled() && saved.isPersistent());
        // A fresh ClientWaypointDAO reads the name back, so the save went through the backend and
        // not only into WaypointStore.
        assertEquals("10, -21", new ClientWaypointDAO().getWaypoints().get(saved.getGuid()).getName());
    }

    @Test
    void editingWorksOnACopyThatOnlySaveStoresAndCancelOrResetDrops()
    {
        ClientWaypointImpl home = stored("Home", 1, 2, 3);
        new WaypointEditor(home).display();
        TextBox name = widgets(mc.field_1755, TextBox.class).get(0);
        // The name is changed in the open editor only; Cancel must leave the stored "Home"
        // untouched.
        name.method_1852("Away");
        command("click", "Cancel");
        assertSame(parent, mc.field_1755);
        assertEquals("Home", WaypointStore.getInstance().get(home.getGuid()).getName());

        new WaypointEditor(home).display();
        widgets(mc.field_1755, TextBox.class).get(0).method_1852("Away");
        // Description opens its own popup, and its Save keeps the text only in the editor; Reset
        // then discards it together with the name change, so the stored description stays null.
        command("click", "Description");
        command("type", "Away");
        command("click", "Save");
        command("click", "Reset");
        assertEquals(List.of("Home", "1", "2", "3"), boxes());
        widgets(mc.field_1755, TextBox.class).get(0).method_1852("Cave");
        // Under the XYZ layout box 2 is y, so the saved position becomes 1, -40, 3.
        widgets(mc.field_1755, TextBox.class).get(2).method_1852("-40");
        // Enter saves and closes the editor just as the Save button does.
        command("press", "enter");
        assertSame(parent, mc.field_1755);
        ClientWaypointImpl saved = WaypointStore.getInstance().get(home.getGuid());
        assertEquals("Cave", saved.getName());
        assertNull(saved.getDescription());
        assertEquals(new class_2338(1, -40, 3), saved.getBlockPos());
        // The object handed to the editor still says "Home", so the editor changed a copy and the
        // store holds the saved one.
        assertEquals("Home", home.getName());
    }

    @Test
    void coordinateBoxesTakeOnlyWholeNumbersAndSaveIsRefusedOtherwise()
    {
        ClientWaypointImpl home = stored("Home", 1, 2, 3);
        WaypointEditor editor = new WaypointEditor(home);
        editor.display();
        TextBox x = widgets(editor, TextBox.class).get(1);
        // The box is focused so that typed text goes into x.
        editor.method_25395(x);
        x.method_1852("");
        command("type", "a-5b.");
        // Typing "a-5b." leaves "-5": letters and the dot are dropped and the minus sign is kept.
        assertEquals("-5", x.method_1882());
        x.method_1852("-");
        // A lone "-" and an empty box both keep the editor open, so nothing is saved.
        command("click", "Save");
        assertSame(editor, mc.field_1755);
        x.method_1852("");
        command("click", "Save");
        assertSame(editor, mc.field_1755);

        // The layout is changed before the second editor is built; that editor shows one
        // comma-separated box instead of three.
        JourneymapClient.getInstance().getWaypointProperties().coordinatesFormat.set(CoordinatesLayout.SINGLE_FIELD);
        editor = new WaypointEditor(home);
        editor.display();
        TextBox xyz = widgets(editor, TextBox.class).stream().filter(b -> b.field_22764 && b.method_1882().contains(",")).findFirst().orElseThrow();
        assertEquals("1, 2, 3", xyz.method_1882());
        xyz.method_1852("7, 8, z");
        command("click", "Save");
        // "z" is not a whole number, so the single box is marked with an error and the editor
        // stays open.
        assertTrue(xyz.hasErrorState());
        assertSame(editor, mc.field_1755);
        xyz.method_1852("7, -8, 9");
        command("click", "Save");
        assertEquals(new class_2338(7, -8, 9), WaypointStore.getInstance().get(home.getGuid()).getBlockPos());
    }

    @Test
    void editorOptionsKeepTheCoordinateLayoutAndTheEditorRedrawsInThatOrder()
    {
        new WaypointEditor(stored("Home", 1, 2, 3)).display();
        class_437 editor = mc.field_1755;
        // The options popup's Cancel must keep the XYZ layout, and it returns to the same editor
        // instance.
        command("click", "Waypoint Editor Options");
        command("click", "X, Z, Y");
        command("click", "Cancel");
        assertSame(editor, mc.field_1755);
        assertEquals(CoordinatesLayout.XYZ, JourneymapClient.getInstance().getWaypointProperties().coordinatesFormat.get());

        command("click", "Waypoint Editor Options");
        command("click", "X, Z, Y");
        command("click", "Save");
        assertSame(editor, mc.field_1755);
        assertEquals(CoordinatesLayout.XZY, JourneymapClient.getInstance().getWaypointProperties().coordinatesFormat.get());
        // After Save with X, Z, Y the editor redraws its boxes in that order: for 1, 2, 3 they
        // read 1, 3, 2.
        assertEquals(List.of("Home", "1", "3", "2"), boxes());
    }

    @Test
    void deleteAsksFirstAndUntickingTheQuestionTurnsItOff()
    {
        ClientWaypointImpl home = stored("Home", 1, 2, 3);
        new WaypointEditor(home).display();
        class_437 editor = mc.field_1755;
        command("click", "Delete");
        // With showDeleteConfirmation on, Delete opens the confirm popup instead of deleting.
        assertInstanceOf(DeleteConfirmWaypointPopup.class, mc.field_1755);
        command("click", "Cancel");
        assertSame(editor, mc.field_1755);
        // Cancel in the popup returns to the editor, and the waypoint is still stored.
        assertNotNull(WaypointStore.getInstance().get(home.getGuid()));

        command("click", "Delete");
        // Unticking "Ask me" turns the setting off along with this deletion.
        command("click", "Ask me");
        command("click", "Delete 2");
        assertSame(parent, mc.field_1755);
        assertNull(WaypointStore.getInstance().get(home.getGuid()));
        // The waypoint is gone from both WaypointStore and the DAO's saved waypoints.
        assertFalse(new ClientWaypointDAO().getWaypoints().containsKey(home.getGuid()));
        assertFalse(JourneymapClient.getInstance().getWaypointProperties().showDeleteConfirmation.get());
    }

    @Test
    void dimensionRowsToggleShowingThereAndKeepOnePrimary() throws Exception
    {
        WaypointEditor editor = new WaypointEditor(stored("Home", 1, 2, 3));
        editor.display();
        // Drawing once gives the slot widgets the positions clickAt aims at.
        editor.method_25394(new class_332(mc), 0, 0, 0f);
        List<DimensionSlot> dims = field(editor, "dimensionSlots");
        DimensionSlot nether = dims.stream().filter(d -> d.getDimId().equals(NETHER)).findFirst().orElseThrow();
        List<class_339> parts = new ArrayList<>();
        // The first part of the nether row toggles whether the waypoint shows there; the second
        // makes nether the primary dimension.
        nether.getLayout().method_48206(parts::add);
        clickAt(editor, parts.get(0));
        assertTrue(nether.isEnabled());
        clickAt(editor, parts.get(1));
        // Making nether primary takes primary away from the overworld, so exactly one slot is
        // primary.
        assertEquals(List.of(NETHER), dims.stream().filter(DimensionSlot::isPrimary).map(DimensionSlot::getDimId).toList());

        command("click", "Save");
        ClientWaypointImpl saved = WaypointStore.getInstance().getAll().iterator().next();
        // The saved dimensions keep slot order, overworld before nether, while the primary is
        // nether.
        assertEquals(List.of(OVERWORLD, NETHER), saved.getDimensions());
        assertEquals(NETHER, saved.getPrimaryDimension());
    }

    private static void clickAt(class_437 screen, class_339 widget)
    {
        // The centre of the widget: for a widget at x 100 with width 20, x is 110.0.
        double x = widget.method_46426() + widget.method_25368() / 2.0;
        double y = widget.method_46427() + widget.method_25364() / 2.0;
        // method_25402 and then method_25406 are sent at the same point, so the widget gets both
        // halves of a click.
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
    }

    @Test
    void displaySettingsAnswerTheirChangesAndCancelAnswersNothing()
    {
        class_2960 icon = new class_2960("journeymap", "ui/img/waypoint-icon.png");
        // The record holds a colour, two nullable values, an icon and twelve flags; the test
        // compares whole records, so every field counts.
        WaypointSettingsScreen.Response initial = new WaypointSettingsScreen.Response(0x112233, null, null, icon,
                true, true, true, true, true, false, true, false, false, false, false, false);
        List<WaypointSettingsScreen.Response> answers = new ArrayList<>();
        PopupButton<WaypointSettingsScreen.Response> button = new PopupButton<>(50, 20, class_2561.method_43470("Display"),
                () -> new WaypointSettingsScreen(false, initial), answers::add);
        // Opens the settings popup over parent, built from initial.
        button.method_25306();
        command("click", "On map");
        command("click", "Cancel");
        assertSame(parent, mc.field_1755);
        // Cancel closes the popup without passing anything to the callback.
        assertEquals(List.of(), answers);

        button.method_25306();
        command("click", "On map");
        command("click", "Deviation");
        command("click", "Clear 2");
        command("click", "Save");
        // Compared with initial, the first flag went from true to false, the value after the
        // colour from null to -1, and the sixth flag from false to true; nothing else changed.
        assertEquals(List.of(new WaypointSettingsScreen.Response(0x112233, -1, null, icon,
                false, true, true, true, true, true, true, false, false, false, false, false)), answers);

        ClientWaypointImpl home = stored("Home", 1, 2, 3);
        new WaypointEditor(home).display();
        // Display opens the same settings popup from the editor; the first Save closes the popup
        // and the second saves the waypoint.
        command("click", "Display");
        command("click", "In world");
        command("click", "Save");
        command("click", "Save");
        assertFalse(WaypointStore.getInstance().get(home.getGuid()).getSettings().isShowInWorld());
        assertTrue(WaypointStore.getInstance().get(home.getGuid()).getSettings().isShowOnMap());
    }

    @Test
    void yFollowsTheMappedGroundUnderXAndZWhileFromMapIsTicked()
    {
        class_2818 chunk = mc.field_1687.method_8497(0, 0);
        // A block at 5, 70, 3 in chunk 0, 0 is cached as a ChunkMD; z 3 matches the stored
        // waypoint's z, so only x has to be typed.
        chunk.method_12010(new class_2338(5, 70, 3), class_2246.field_10382.method_9564(), false);
        DataCache.INSTANCE.addChunkMD(new ChunkMD(JMChunkSnapshot.of(chunk)));
        WaypointEditor editor = new WaypointEditor(stored("Home", 1, 2, 3));
        editor.display();
        TextBox x = widgets(editor, TextBox.class).get(1);
        TextBox y = widgets(editor, TextBox.class).get(2);
        editor.method_25395(x);
        x.method_1852("");
        command("type", "5");
        // With "From map" ticked, x 5 puts y one above that block: 70 + 1 = 71.
        assertEquals("71", y.method_1882());
        command("press", "backspace");
        command("type", "6");
        // x 6 reads a column without the placed block and gives -60.
        assertEquals("-60", y.method_1882());
        command("type", "00");
        // x 600 lies outside every cached chunk, so y falls back to the waypoint's own 2.
        assertEquals("2", y.method_1882());

        // Unticking "From map" stops the update, and y stays 2 when x 5 is typed again.
        command("click", "From map");
        editor.method_25395(x);
        x.method_1852("");
        command("type", "5");
        assertEquals("2", y.method_1882());
        // The cache is cleared so the chunk does not reach other tests.
        DataCache.INSTANCE.invalidateChunkMDCache();
    }

    @Test
    void descriptionEnabledAndColourAreSavedWithTheWaypoint()
    {
        ClientWaypointImpl home = stored("Home", 1, 2, 3);
        int colour = home.getIconColor();
        new WaypointEditor(home).display();
        command("click", "Description");
        command("type", "Old");
        // Cancel in the description popup drops "Old".
        command("click", "Cancel");
        command("click", "Description");
        command("type", "Big tree");
        // Enter in the description popup adds a line break instead of saving, which gives the "\n"
        // in the saved text.
        command("press", "enter");
        command("type", "by the lake");
        command("click", "Save");
        command("click", "Enabled: On");
        command("click", "Random colour");
        command("click", "Save");

        ClientWaypointImpl saved = WaypointStore.getInstance().get(home.getGuid());
        assertEquals("Big tree\nby the lake", saved.getDescription());
        assertFalse(saved.isEnabled());
        // Only a difference from the stored colour is checked, not a specific value.
        assertNotEquals(colour, saved.getIcon().getColor());
    }

    @Test
    void onAServerThatKeepsWaypointsTheEditorAndANewGroupSaveThere()
    {
        // The common side is started and Alice logged in and connected, so editor saves go to a
        // running test server.
        new Journeymap().onInitialize();
        TestWorld.start(gameDir.resolve("server" + UUID.randomUUID()));
        class_3222 alice = TestWorld.login("Alice");
        Network.connect(alice);
        // The client player is rebuilt on Alice's profile so the server answers the same player
        // the test inspects.
        mc.field_1724 = new class_746(mc.field_1687, alice.method_7334(), new class_634());
        JourneymapClient.getInstance().getPacketHandler().onServerPermissions(new ServerPermissionsPacket(true, true, false, false));
        try
        {
            new WaypointEditor(false, null, WaypointGroupStore.getNewWaypointDefaultGroup()).display();
            // "+" starts a new group, named Mine here, which is created along with the waypoint on
            // Save.
            command("click", "+");
            command("type", "Mine");
            command("click", "Save");
            // The server handles queued packets only when ticked, so the response can be read only
            // after this.
            Network.tickServer();
            assertTrue(TestWorld.last(alice, WaypointCrudResponsePacket.class).isSuccess());
            // Counting responses first proves that the second Save gives exactly one new response,
            // and that it succeeds too.
            int responses = TestWorld.sent(alice, WaypointCrudResponsePacket.class).size();
            command("click", "Save");
            Network.tickServer();
            assertEquals(responses + 1, TestWorld.sent(alice, WaypointCrudResponsePacket.class).size());
            assertTrue(TestWorld.last(alice, WaypointCrudResponsePacket.class).isSuccess());
        }
        finally
        {
            // The network, the connection state and the backend are restored even on failure, so
            // later tests go back to local storage.
            Network.connect(null);
            JourneymapClient.getInstance().getStateHandler().clearConnectionState();
            WaypointHandler.getInstance().resetBackend();
        }
    }
}
