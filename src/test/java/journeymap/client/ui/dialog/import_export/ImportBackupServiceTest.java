package journeymap.client.ui.dialog.import_export;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ImportBackupServiceTest {
    @TempDir
    Path game;

    @Test
    void backupHoldsTheWorldFolderLaidOutAsAnExportAndNothingIsWrittenForAnEmptyFolder() throws Exception {
        class_310.method_1551().field_1697 = game.toFile();
        File world = game.resolve("journeymap/data/sp/World").toFile();
        assertNull(ImportBackupService.createBackup(world));
        Files.createDirectories(world.toPath().resolve("overworld/day"));
        assertNull(ImportBackupService.createBackup(world));
        Files.writeString(world.toPath().resolve("overworld/day/0,0.png"), "png");
        Files.createDirectories(world.toPath().resolve("waypoints"));
        Files.writeString(world.toPath().resolve("waypoints/WaypointData.dat"), "dat");

        File backup = ImportBackupService.createBackup(world);
        assertEquals(game.resolve("journeymap/backup").toFile(), backup.getParentFile());
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(backup)) {
            zip.stream().map(ZipEntry::getName).forEach(names::add);
            assertEquals("png", new String(zip.getInputStream(zip.getEntry("overworld/day/0,0.png")).readAllBytes()));
        }
        assertEquals(List.of("overworld/day/0,0.png", "waypoints/WaypointData.dat"), names);
    }
}
