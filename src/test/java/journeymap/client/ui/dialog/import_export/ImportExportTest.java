/*
 * Tests exporting a world's map folder to a zip and importing it into other worlds, from a zip and
 * from a folder. The world helper sets the current world id and returns the folder
 * FileHandler.getJMWorldDir gives for it, so every path the tests write or read depends on the
 * last world call. Zip imports go through the popup and importAndWait, which ticks the open screen
 * until it closes; contents turns a folder into a sorted map from relative path to file text for
 * comparison. The teardown clears the screen, player, level and world id after each test.
 */
package journeymap.client.ui.dialog.import_export;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import journeymap.client.JourneymapClient;
import journeymap.client.io.FileHandler;

import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.client.main.ScreenCommands;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ImportExportTest {
    @TempDir
    Path game;

    final class_310 mc = class_310.method_1551();

    @BeforeEach
    void inWorld() {
        mc.field_1697 = game.toFile();
        mc.method_1507(null);
        // A level and a player are put in place for every test; leave sets both back to null.
        mc.field_1687 = new class_638(class_1937.field_25179);
        mc.field_1724 = new class_746(mc.field_1687, new GameProfile(UUID.randomUUID(), "Dev"), null);
    }

    @AfterEach
    void leave() {
        mc.method_1507(null);
        mc.field_1724 = null;
        mc.field_1687 = null;
        JourneymapClient.getInstance().setCurrentWorldId(null);
    }

    private static Map<String, String> contents(File dir) throws Exception {
        // TreeMap sorts the paths, so two folders with the same files compare equal whatever order
        // the walk returns them in.
        Map<String, String> files = new TreeMap<>();
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            for (Path p : walk.filter(Files::isRegularFile).toList()) {
                files.put(dir.toPath().relativize(p).toString(), Files.readString(p));
            }
        }
        return files;
    }

    private File world(String id) throws Exception {
        JourneymapClient.getInstance().setCurrentWorldId(id);
        return FileHandler.getJMWorldDir(mc);
    }

    @Test
    void exportThenImportGivesTheSameFilesWithWaypointDataWrittenWhenMissingAfterABackup() throws Exception {
        File a = world("a");
        Files.createDirectories(a.toPath().resolve("overworld/day"));
        Files.writeString(a.toPath().resolve("overworld/day/0,0.png"), "png a");
        Files.createDirectories(a.toPath().resolve("the_nether/cache"));
        Files.writeString(a.toPath().resolve("the_nether/cache/c.0.0.jmc"), "jmc a");
        Files.createDirectories(a.toPath().resolve("waypoints"));
        Files.writeString(a.toPath().resolve("waypoints/notes.txt"), "notes a");

        ExportPopup export = new ExportPopup();
        export.display();
        File zip = game.resolve("export.zip").toFile();
        // createZipFile is reached by reflection with setAccessible and called with the target
        // file directly.
        Method create = ExportPopup.class.getDeclaredMethod("createZipFile", File.class);
        create.setAccessible(true);
        create.invoke(export, zip);
        export.method_25419();

        File b = world("b");
        Files.createDirectories(b.toPath().resolve("overworld/day"));
        Files.writeString(b.toPath().resolve("overworld/day/0,0.png"), "png b");
        // World b already holds a different tile at the same path; the import replaces it and the
        // backup keeps it.
        importAndWait(zip);
        assertNull(mc.field_1755);
        Map<String, String> imported = contents(b);
        assertTrue(new File(b, "waypoints/WaypointData.dat").length() > 0);
        // The zip has no WaypointData.dat, so the import writes one; it is checked as non-empty,
        // then removed before comparing with world a.
        imported.remove("waypoints/WaypointData.dat");
        assertEquals(contents(a), imported);

        // Exactly one backup zip is expected, and it holds b's old tile text, png b.
        File[] backups = game.resolve("journeymap/backup").toFile().listFiles();
        assertEquals(1, backups.length);
        try (ZipFile backup = new ZipFile(backups[0])) {
            assertEquals("png b", new String(backup.getInputStream(backup.getEntry("overworld/day/0,0.png")).readAllBytes()));
        }

        File c = world("c");
        Files.createDirectories(c.toPath());
        ImportFolderPopup fromFolder = new ImportFolderPopup(a);
        // scanForFolders must list the top-level folders of a in exactly this order.
        assertEquals(List.of("overworld", "the_nether", "waypoints"), new ArrayList<>(fromFolder.scanForFolders()));
        // Only overworld is chosen, so c ends with that single tile and none of the the_nether or
        // waypoints files.
        fromFolder.importFolders(java.util.Set.of("overworld"));
        assertEquals(Map.of("overworld/day/0,0.png", "png a"), contents(c));
    }

    private void importAndWait(File zip) throws Exception {
        new ImportZipPopup(zip).display();
        assertTrue(ScreenCommands.run("click", "Import selected"));
        // Up to 200 ticks with 10 ms pauses, about two seconds, stopping early once field_1755 is
        // null; each pass calls method_25393 on whichever screen is open.
        for (int i = 0; i < 200 && mc.field_1755 != null; i++) {
            Thread.sleep(10);
            mc.field_1755.method_25393();
        }
    }

    @Test
    void anImportFailingWithAnUncheckedErrorEndsAndClosesThePopup() throws Exception {
        Files.createDirectories(world("d").toPath());
        File zip = game.resolve("bad.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry name contains a NUL character and the entry has no data; the test name
            // expects the import to fail with an unchecked error.
            out.putNextEntry(new ZipEntry("overworld/a\0.png"));
        }
        importAndWait(zip);
        assertNull(mc.field_1755, "the Error status closes the popup");
    }

    @Test
    void backupIsNotWrittenForAnEmptyFolder() throws Exception {
        File world = world("empty");
        // No backup is made either before or after empty directories are added; createBackup
        // returns null both times.
        assertNull(ImportBackupService.createBackup(world));
        Files.createDirectories(world.toPath().resolve("overworld/day"));
        assertNull(ImportBackupService.createBackup(world));
    }
}
