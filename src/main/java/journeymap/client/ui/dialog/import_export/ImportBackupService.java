package journeymap.client.ui.dialog.import_export;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import journeymap.client.io.FileHandler;

/**
 * Before an import, the world's map folder is zipped into the mod's backup folder, laid out as an
 * export is, so that it can be imported back.
 */
public class ImportBackupService {
    /**
     * @return the backup ZIP, or null when there is nothing to back up
     */
    public static File createBackup(File jmWorldDir) throws IOException {
        // A missing folder, or a path that is a file, gives null rather than an empty ZIP.
        if (jmWorldDir == null || !jmWorldDir.isDirectory()) {
            return null;
        }
        Path base = jmWorldDir.toPath();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(base)) {
            // Sorted so that entries are written in a stable path order.
            files = walk.filter(Files::isRegularFile).sorted().toList();
        }
        // A folder holding only empty subfolders gives null as well.
        if (files.isEmpty()) {
            return null;
        }
        File backupDir = new File(FileHandler.getMinecraftDirectory(), "journeymap/backup");
        Files.createDirectories(backupDir.toPath());
        // Milliseconds in the name keep apart two backups of the same world made within one
        // second.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS").format(new Date());
        File backup = new File(backupDir, jmWorldDir.getName() + "_" + timestamp + ".zip");
        try (OutputStream out = Files.newOutputStream(backup.toPath()); ZipOutputStream zos = new ZipOutputStream(out)) {
            for (Path file : files) {
                // Entry names are relative to the world folder and always use '/', whatever the
                // platform separator, because the ZIP import splits top folders on '/'.
                zos.putNextEntry(new ZipEntry(base.relativize(file).toString().replace('\\', '/')));
                Files.copy(file, zos);
                zos.closeEntry();
            }
        }
        return backup;
    }
}
