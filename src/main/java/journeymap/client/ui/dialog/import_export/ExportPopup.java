/*
 * Builds a popup that lists the current world's JourneyMap waypoint folder and its other non-empty
 * subfolders as checkboxes, then writes the checked ones into a zip file picked through a native
 * save dialog. Each init rescans the disk into folderSelections and dimensionFolders. The checkbox
 * callbacks write into folderSelections, and createZipFile reads both maps, so scanFolders must
 * run before any checkbox is built. Export copies each selected folder recursively, using paths
 * relative to the world directory. It adds a generated WaypointData.dat when the waypoint folder
 * lacks one, then closes the popup.
 */
package journeymap.client.ui.dialog.import_export;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import journeymap.client.data.WorldData;
import journeymap.client.io.FileHandler;
import journeymap.client.log.ChatLog;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.waypoint.WaypointExporter;
import journeymap.common.Journeymap;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_7847;
import net.minecraft.class_7852;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class ExportPopup extends AbstractPopupScreen {
    /**
     * Captured once at construction; each init rescans it, while createZipFile asks FileHandler
     * for the base directory again when it builds entry paths.
     */
    private final File jmWorldDir;

    /**
     * Maps every listed folder to its checked state, starting true. HashMap iteration order is
     * unspecified, so the order of folders in the zip is not fixed.
     */
    private final Map<File, Boolean> folderSelections = new HashMap<>();
    private final List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Keyed by folder name; LinkedHashMap keeps the listFiles order, which becomes the order of
     * the dimension columns.
     */
    private final Map<String, ImportExportPopup.DimensionFolder> dimensionFolders = new LinkedHashMap<>();

    public ExportPopup() {
        super(class_2561.method_43471("jm.common.importexport_export_dialog"));
        this.jmWorldDir = FileHandler.getJMWorldDir(class_310.method_1551());
    }

    @Override
    protected void method_25426() {
        layout.defaultChildLayoutSetting().method_46467();

        layout.addChild(
                new StringWidget(this.method_25440().method_27661().method_27692(class_124.field_1075).method_27692(class_124.field_1073), field_22793),
                class_7847.method_46481().method_46467()
        );

        layout.addChild(
                new StringWidget(class_2561.method_43471("jm.common.importexport_dialog_export_summary"), field_22793),
                class_7847.method_46481().method_46467()
        );

        // Rescanning clears both maps and resets every selection to true, so checkbox states do
        // not survive a re-init.
        scanFolders(jmWorldDir);

        checkBoxes.clear();

        LinearLayout horizontalLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        LinearLayout firstColumn = new LinearLayout(0, 0, LinearLayout.Orientation.VERTICAL);

        // The waypoint folder is matched by its name here rather than by identity with
        // getWaypointDir. Its checkbox and a spacer go above the dimension list, and only the
        // first match is used.
        for (File folder : folderSelections.keySet()) {
            if (folder.getName().equals("waypoints")) {
                CheckBox waypointCheckBox = addCheckBox(folder);
                layout.addChild(waypointCheckBox);
                layout.addChild(new class_7852(0, 0));
                break;
            }
        }

        layout.addChild(
                new StringWidget(
                        class_2561.method_43471("jm.waypoint.dimensions").method_27661()
                                .method_27692(class_124.field_1073),
                        field_22793
                ),
                class_7847.method_46481().method_46467()
        );


        List<ImportExportPopup.DimensionFolder> dimFoldersList = new ArrayList<>(dimensionFolders.values());
        int totalDimensions = dimFoldersList.size();
        int dimensionsInCurrentColumn = 0;

        horizontalLayout.addChild(firstColumn);

        LinearLayout currentVerticalLayout = firstColumn;

        // Dimension checkboxes are laid out in columns of up to 7 entries
        for (int i = 0; i < totalDimensions; i++) {
            ImportExportPopup.DimensionFolder dimFolder = dimFoldersList.get(i);

            // Trace for 16 dimensions: a new column starts when the count reaches 7 at i=7 and
            // i=14, giving columns of 7, 7 and 2. The first column is added even when there are no
            // dimensions.
            if (dimensionsInCurrentColumn >= 7) {
                dimensionsInCurrentColumn = 0;
                currentVerticalLayout = new LinearLayout(0, 0, LinearLayout.Orientation.VERTICAL);
                horizontalLayout.addChild(currentVerticalLayout);
            }

            CheckBox dimCheckBox = addCheckBox(dimFolder.folder);
            currentVerticalLayout.addChild(dimCheckBox);
            dimensionsInCurrentColumn++;
        }
        layout.addChild(horizontalLayout);

        LinearLayout buttonLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);

        buttonLayout.addChild(class_4185.method_46430(
                class_2561.method_43471("jm.common.importexport_export_button"),
                button -> exportSelectedFolders()
        ).method_46431());

        buttonLayout.addChild(class_4185.method_46430(
                class_2561.method_43471("jm.common.close"),
                button -> method_25419()
        ).method_46431());

        layout.addChild(buttonLayout);

        layout.method_48206(child -> {
            this.method_37063(child);
        });

        super.method_48640();
    }

    /**
     * The checkbox starts toggled on, matching the true that scanFolders stored. Its callback
     * writes the new state back under the same File key that createZipFile later reads.
     */
    private CheckBox addCheckBox(File folder) {
        String folderName = folder.getName();
        CheckBox checkBox = new CheckBox(folderName, true, button -> {
            boolean toggled = ((CheckBox) button).getToggled();
            folderSelections.put(folder, toggled);
        });
        checkBoxes.add(checkBox);

        return checkBox;
    }

    /**
     * With nothing selected, only a warning is logged; no dialog opens and the popup stays open.
     */
    private void exportSelectedFolders() {
        boolean anySelected = false;
        for (Boolean selected : folderSelections.values()) {
            if (selected) {
                anySelected = true;
                break;
            }
        }

        if (!anySelected) {
            Journeymap.getLogger().warn("No folders selected for export");
            return;
        }

        // Hyphens and dots separate the fields, so the timestamp contains no colons and is valid
        // in a file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String timestamp = dateFormat.format(new Date());

        String worldName = "unknown";

        class_310 mc = class_310.method_1551();
        if (mc.field_1687 != null) {
            // Each run of non-word characters becomes a single "~", for example "My World!"
            // becomes "My~World~".
            worldName = WorldData.getWorldName(mc).replaceAll("\\W+", "~");
        }

        String defaultFileName = "journeymap_export_" + worldName + "_" + timestamp + ".zip";

        // Created if missing so that the suggested default path sits in an existing directory; the
        // result of mkdir is not checked.
        File screenshotsDir = new File(FileHandler.getMinecraftDirectory(), "screenshots");
        if (!screenshotsDir.exists()) {
            screenshotsDir.mkdir();
        }

        String defaultPath = new File(screenshotsDir, defaultFileName).getAbsolutePath();

        String result;
        // The stack frame frees the UTF-8 filter string once the dialog returns. flip sets the
        // buffer limit to 1, so the dialog sees exactly one pattern.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filterPatterns = stack.mallocPointer(1);
            filterPatterns.put(stack.UTF8("*.zip"));
            filterPatterns.flip();

            result = TinyFileDialogs.tinyfd_saveFileDialog(
                    "Export JourneyMap Data",
                    defaultPath,
                    filterPatterns,
                    "ZIP Files"
            );
        }

        // A null result means the dialog was cancelled.
        if (result != null) {
            // The extension check ignores case: "backup.ZIP" is kept as is, while "backup" becomes
            // "backup.zip".
            File fileToSave = !result.toLowerCase().endsWith(".zip") ? new File(result + ".zip") : new File(result);

            try {
                createZipFile(fileToSave);
                ChatLog.announceFile("JourneyMap data exported to " + fileToSave, fileToSave);
                Journeymap.getLogger().info("JourneyMap data exported to " + fileToSave.getAbsolutePath());
            } catch (IOException e) {
                Journeymap.getLogger().error("Error exporting JourneyMap data: " + e.getMessage(), e);
                ChatLog.announceError("Error exporting JourneyMap data: " + e.getMessage());
            }
        } else {
            Journeymap.getLogger().info("Export cancelled by user");
        }

        // Reached after success, an IOException or a cancel, so the popup closes in all three
        // cases.
        method_25419();
    }

    /**
     * Writes the non-global waypoints and groups into the archive when the waypoints folder has no WaypointData.dat.
     */
    static void synthesizeWaypointDataIfMissing(ZipOutputStream zos, File waypointsFolder) throws IOException {
        File datOnDisk = new File(waypointsFolder, "WaypointData.dat");
        // When the file exists, addFolderToZip has already written it under the same entry name,
        // and ZipOutputStream rejects a duplicate entry name.
        if (datOnDisk.exists()) {
            return;
        }

        WaypointStore store = WaypointStore.getInstance();
        WaypointGroupStore groupStore = WaypointGroupStore.getInstance();

        // Global overlay waypoints are left out. Every remaining waypoint is cast to WaypointImpl,
        // whereas groups are filtered with instanceof before their cast.
        List<WaypointImpl> selfWaypoints = store.getAll().stream()
                .filter(wp -> !store.isGlobalOverlayWaypoint(wp.getGuid()))
                .map(wp -> (WaypointImpl) wp)
                .toList();

        List<WaypointGroupImpl> selfGroups = groupStore.getAll().stream()
                .filter(g -> !groupStore.isGlobalOverlayGroup(g.getGuid()))
                .filter(g -> g instanceof WaypointGroupImpl)
                .map(g -> (WaypointGroupImpl) g)
                .toList();

        // The entry name is fixed rather than built with getRelativePath.
        zos.putNextEntry(new ZipEntry("waypoints/WaypointData.dat"));
        WaypointExporter.writeDat(selfWaypoints, selfGroups, zos);
        zos.closeEntry();
    }

    private void createZipFile(File zipFile) throws IOException {
        // Try-with-resources closes zos before fos, so the zip's closing data is written before
        // the file stream closes.
        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipOutputStream zos = new ZipOutputStream(fos)) {

            File baseDir = FileHandler.getJMWorldDir(class_310.method_1551());

            for (Map.Entry<File, Boolean> entry : folderSelections.entrySet()) {
                if (entry.getValue()) {
                    File folder = entry.getKey();
                    boolean isDimensionFolder = false;
                    // A linear scan decides whether this selection is a dimension folder, and this
                    // changes which of its subdirectories addFolderToZip includes.
                    for (ImportExportPopup.DimensionFolder dimFolder : dimensionFolders.values()) {
                        if (dimFolder.folder.equals(folder)) {
                            isDimensionFolder = true;
                            break;
                        }
                    }
                    addFolderToZip(zos, folder, baseDir, isDimensionFolder);

                    // Runs after the folder's own files are written, so the on-disk check in
                    // synthesizeWaypointDataIfMissing matches what is already in the archive.
                    if (folder.getName().equals("waypoints")) {
                        synthesizeWaypointDataIfMissing(zos, folder);
                    }
                }
            }
        }
    }

    /**
     * Recurses through directories and writes a "/"-suffixed entry for each one except baseDir. It
     * streams every regular file under its relative path.
     */
    private void addFolderToZip(ZipOutputStream zos, File folder, File baseDir, boolean isDimensionFolder) throws IOException {
        String folderRelativePath = getRelativePath(folder, baseDir);

        if (!folder.equals(baseDir)) {
            ZipEntry zipEntry = new ZipEntry(folderRelativePath + "/");
            zos.putNextEntry(zipEntry);
            zos.closeEntry();
        }

        // listFiles returns null for a non-directory or on an I/O error; then only the folder
        // entry is written.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                String relativePath = getRelativePath(file, baseDir);

                if (file.isDirectory()) {
                    // Subfolders of dimension folders, selected folders and cache folders are included
                    boolean includeFolder = isDimensionFolder || folderSelections.getOrDefault(file, false) || (file.isDirectory() && file.getName().startsWith("cache"));
                    if (includeFolder) {
                        addFolderToZip(zos, file, baseDir, false);
                    }
                } else {
                    ZipEntry zipEntry = new ZipEntry(relativePath);
                    zos.putNextEntry(zipEntry);

                    // Copies in 1 KB chunks until read returns -1 at end of file.
                    byte[] buffer = new byte[1024];
                    try (FileInputStream fis = new FileInputStream(file)) {
                        int length;
                        while ((length = fis.read(buffer)) > 0) {
                            zos.write(buffer, 0, length);
                        }
                    }
                    zos.closeEntry();
                }
            }
        }
    }

    /**
     * With base "/a/jm" and file "/a/jm/waypoints/x.json", the prefix match strips the base plus
     * one separator and gives "waypoints/x.json", with backslashes turned into "/".
     */
    private String getRelativePath(File file, File baseDir) {
        String basePath = baseDir.getAbsolutePath();
        String filePath = file.getAbsolutePath();

        if (filePath.startsWith(basePath)) {
            return filePath.substring(basePath.length() + 1).replace('\\', '/');
        }

        // The fallback joins names with "/" while walking up parents, until it reaches baseDir or
        // the filesystem root.
        File currentFile = file;
        StringBuilder relativePath = new StringBuilder(currentFile.getName());
        while ((currentFile = currentFile.getParentFile()) != null && !currentFile.equals(baseDir)) {
            relativePath.insert(0, currentFile.getName() + "/");
        }
        return relativePath.toString();
    }

    /**
     * The waypoint directory is added whenever getWaypointDir returns non-null. Other entries are
     * added only if they are directories with at least one child, and plain files are skipped.
     */
    private void scanFolders(File jmWorldDir) {
        dimensionFolders.clear();

        folderSelections.clear();

        File waypointDir = FileHandler.getWaypointDir(jmWorldDir);
        if (waypointDir != null) {
            folderSelections.put(waypointDir, true);
        }

        File[] files = jmWorldDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.equals(waypointDir) && file.listFiles().length > 0) {
                    String folderName = file.getName();
                    ImportExportPopup.DimensionFolder dimFolder = new ImportExportPopup.DimensionFolder(folderName, file);
                    dimensionFolders.put(folderName, dimFolder);

                    folderSelections.put(file, true);
                }
            }
        }
    }

    /**
     * Both the Close button and the end of an export come through here, so popLayer runs before
     * the inherited close on each of those paths.
     */
    @Override
    public void method_25419() {
        popLayer();
        super.method_25419();
    }
}
