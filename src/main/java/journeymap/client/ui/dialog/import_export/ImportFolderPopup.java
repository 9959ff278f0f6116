/*
 * Copies every regular file under the chosen top-level subfolders of a source folder into the
 * world's map folder, keeping each file's path relative to the source. The inherited sourceFile,
 * jmWorldDir and onFileProcessed are shared with ImportPopup: scanForFolders offers the choices,
 * countTotalFiles gives the total for a selection, and importFolders copies exactly those files,
 * with one onFileProcessed call each.
 */
package journeymap.client.ui.dialog.import_export;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * Imports the chosen folders of a map folder (another world's, or an unpacked export) into the
 * world's map folder; files there are replaced by those imported.
 */
public class ImportFolderPopup extends ImportPopup {
    public ImportFolderPopup(File folder) {
        super(folder);
    }

    /**
     * Walks the named subfolder to any depth and keeps only regular files; the walk stream is
     * closed by try-with-resources so no directory handles stay open.
     */
    private List<Path> files(String folder) throws IOException {
        try (Stream<Path> walk = Files.walk(sourceFile.toPath().resolve(folder))) {
            return walk.filter(Files::isRegularFile).toList();
        }
    }

    @Override
    protected Set<String> scanForFolders() throws IOException {
        Set<String> folders = new TreeSet<>();
        // listFiles returns null when the source can't be listed, and that case is treated as no
        // folders; subfolders holding no files at any depth are left out, and the TreeSet keeps
        // the names sorted.
        File[] children = sourceFile.listFiles(File::isDirectory);
        for (File child : children == null ? new File[0] : children) {
            if (!files(child.getName()).isEmpty()) {
                folders.add(child.getName());
            }
        }
        return folders;
    }

    @Override
    protected int countTotalFiles(Set<String> selectedFolders) throws IOException {
        int count = 0;
        for (String folder : selectedFolders) {
            count += files(folder).size();
        }
        return count;
    }

    @Override
    protected void importFolders(Set<String> selectedFolders) throws IOException {
        Path source = sourceFile.toPath();
        for (String folder : selectedFolders) {
            for (Path file : files(folder)) {
                Path target = jmWorldDir.toPath().resolve(source.relativize(file).toString());
                Files.createDirectories(target.getParent());
                Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                onFileProcessed();
            }
        }
    }
}
