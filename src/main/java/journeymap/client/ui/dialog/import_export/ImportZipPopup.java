/*
 * Imports files from a ZIP archive into the world's map folder, grouped by the first folder in
 * each entry's name. scanForFolders lists the groups, countTotalFiles counts the file entries of a
 * selection, and importFolders writes the same entries under jmWorldDir, calling onFileProcessed
 * once per file. Each step opens the ZIP again and closes it before returning.
 */
package journeymap.client.ui.dialog.import_export;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Imports the chosen top-level folders of a ZIP (as an export writes it) into the world's map
 * folder; files there are replaced by those of the ZIP.
 */
public class ImportZipPopup extends ImportPopup {
    public ImportZipPopup(File zipFile) {
        super(zipFile);
    }

    /**
     * Returns the text before the first slash, or null when there is none or the name starts with
     * one: "waypoints/a.json" gives "waypoints", while "readme.txt" and "/x" give null, so entries
     * at the archive root are never offered.
     */
    private static String topFolder(ZipEntry entry) {
        int slash = entry.getName().indexOf('/');
        return slash > 0 ? entry.getName().substring(0, slash) : null;
    }

    @Override
    protected Set<String> scanForFolders() throws IOException {
        Set<String> folders = new TreeSet<>();
        try (ZipFile zip = new ZipFile(sourceFile)) {
            zip.stream().filter(e -> !e.isDirectory()).map(ImportZipPopup::topFolder).filter(f -> f != null).forEach(folders::add);
        }
        return folders;
    }

    @Override
    protected int countTotalFiles(Set<String> selectedFolders) throws IOException {
        try (ZipFile zip = new ZipFile(sourceFile)) {
            // Counts the same entries importFolders writes: file entries whose top folder was
            // chosen.
            return (int) zip.stream().filter(e -> !e.isDirectory() && selectedFolders.contains(topFolder(e))).count();
        }
    }

    @Override
    protected void importFolders(Set<String> selectedFolders) throws IOException {
        // The base is absolute and normalized so that the prefix check below compares like with
        // like.
        Path base = jmWorldDir.toPath().toAbsolutePath().normalize();
        try (ZipFile zip = new ZipFile(sourceFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory() || !selectedFolders.contains(topFolder(entry))) {
                    continue;
                }
                // Normalizing resolves ".." segments, so a name such as "a/../../x" ends up
                // outside the base and throws, which stops the import; files copied before it stay
                // in place.
                Path target = base.resolve(entry.getName()).normalize();
                if (!target.startsWith(base)) {
                    throw new IOException("Entry outside the map folder: " + entry.getName());
                }
                Files.createDirectories(target.getParent());
                // Existing files are overwritten, and parent folders are created first because a
                // ZIP need not hold separate directory entries.
                Files.copy(zip.getInputStream(entry), target, StandardCopyOption.REPLACE_EXISTING);
                onFileProcessed();
            }
        }
    }
}
