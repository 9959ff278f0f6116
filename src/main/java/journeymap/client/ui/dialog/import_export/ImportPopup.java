/*
 * Shows a popup that lists the folders a subclass finds in the import source as checkboxes, then
 * runs the subclass's import on a daemon thread named JM-Import after backing up the world
 * directory. importSelectedFolders collects the ticked names from importFolderSelections, counts
 * files with countTotalFiles, stops mapping if it was running and sets importStatus to Importing
 * before starting the thread. While importStatus is Importing, method_25426 builds only a wait
 * message and a progress line, which method_25393 refreshes from filesProcessed; subclasses
 * advance that counter through onFileProcessed. When method_25393 sees Complete or Error, it
 * restarts mapping if it had been on, reports in chat and closes the popup.
 */
package journeymap.client.ui.dialog.import_export;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import journeymap.client.JourneymapClient;
import journeymap.client.data.DataCache;
import journeymap.client.io.FileHandler;
import journeymap.client.log.ChatLog;
import journeymap.client.task.multi.MapPlayerTask;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.Journeymap;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_7847;
import net.minecraft.class_7852;

/**
 * Abstract base class for import popups.
 * Handles UI rendering, folder selection, backup creation, and background thread management.
 * Subclasses implement the actual import logic via the abstract scanning/importing methods.
 */
public abstract class ImportPopup extends AbstractPopupScreen {

    /**
     * Starts as Ready until a click starts the import; the worker thread moves it to Complete or
     * Error, and method_25393 acts on those two end states.
     */
    private enum ImportStatus {
        Ready, Importing, Complete, Error
    }

    /** The JM world directory. */
    protected final File jmWorldDir;
    /**
     * Holds the checkboxes built in method_25426; it is cleared at the start of each scan so a
     * rebuild does not keep stale entries.
     */
    protected final List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Maps folder name to ticked state; every listed folder starts as true and each checkbox
     * callback overwrites only its own entry, and entries are only added or overwritten, never
     * removed here.
     */
    protected final Map<String, Boolean> importFolderSelections = new HashMap<>();
    protected final File sourceFile;
    /**
     * volatile because the import thread writes it while method_25393 reads it on the screen's
     * thread.
     */
    private volatile ImportStatus importStatus = ImportStatus.Ready;
    /** Atomic counter for progress tracking from background thread. */
    private final AtomicInteger filesProcessed = new AtomicInteger(0);
    /**
     * Set before the thread starts and only read afterwards; it stays 0 when counting fails, and
     * the percentage then shows 0.
     */
    private int totalFiles = 0;
    /**
     * Holds the message of the exception that ended the import, which can be null if the exception
     * carried none.
     */
    private volatile String importError = null;
    /**
     * Records whether mapping was running when the import began, so both end states know whether
     * to restart it.
     */
    private boolean wasMapping = false;
    /**
     * Only assigned in the Importing branch of method_25426, so method_25393 checks it for null
     * before updating.
     */
    private StringWidget progressWidget;

    protected ImportPopup(File sourceFile) {
        super(class_2561.method_43471("jm.common.importexport_import_dialog"));
        this.jmWorldDir = FileHandler.getJMWorldDir(class_310.method_1551());
        this.sourceFile = sourceFile;
    }

    @Override
    public void method_25426() {
        // While an import runs, the popup shows just a centred wait message and progress line,
        // with no checkboxes or buttons.
        if (importStatus == ImportStatus.Importing) {
            super.method_48640();
            int cx = layout.method_46426() + layout.method_25368() / 2;
            int cy = layout.method_46427() + layout.method_25364() / 2;
            class_2561 waitMsg = class_2561.method_43471("jm.common.importexport_import_progress");
            StringWidget waitWidget = new StringWidget(waitMsg, field_22793);
            waitWidget.method_48229(cx - field_22793.method_27525(waitMsg) / 2, cy - 10);
            method_37063(waitWidget);
            int processed = filesProcessed.get();
            // Gives an integer percentage; for example, 37 of 120 files gives 3700 / 120 = 30, and
            // an unknown total of 0 is guarded to avoid division by zero.
            int pct = totalFiles > 0 ? (processed * 100) / totalFiles : 0;
            // Sizing the widget from the widest expected text keeps the centred line from shifting
            // as the numbers change.
            int progressWidth = field_22793.method_1727("99999 / 99999 (100%)");
            progressWidget = new StringWidget(
                    class_2561.method_43470(processed + " / " + totalFiles + " (" + pct + "%)"), field_22793);
            progressWidget.method_25358(progressWidth);
            progressWidget.method_48229(cx - progressWidth / 2, cy + 5);
            method_37063(progressWidget);
            return;
        }

        layout.addChild(new StringWidget(
                method_25440().method_27661()
                        .method_27692(class_124.field_1075)
                        .method_27692(class_124.field_1073),
                field_22793), class_7847.method_46481().method_46467());

        layout.addChild(new StringWidget(
                class_2561.method_43471("jm.common.importexport_dialog_import_summary"), field_22793),
                class_7847.method_46481().method_46467());

        // The folder list only appears when the source file exists; otherwise a red no-zip message
        // is shown, but the buttons below are still added.
        if (sourceFile != null && sourceFile.exists()) {
            try {
                Set<String> folders = scanForFolders();
                checkBoxes.clear();

                if (!folders.isEmpty()) {
                    layout.defaultChildLayoutSetting().method_46467();
                    LinearLayout horizontalLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
                    LinearLayout currentColumn = new LinearLayout(0, 0, LinearLayout.Orientation.VERTICAL);
                    horizontalLayout.addChild(currentColumn);
                    int checkboxesInCurrentColumn = 0;

                    for (String folder : folders) {
                        // The first pass picks out a folder named waypoints, if present, and puts
                        // its checkbox above the dimensions heading; break stops the loop after
                        // it.
                        if (!folder.equals("waypoints")) continue;
                        CheckBox waypointCheckBox = new CheckBox(folder, true, (b) -> {
                            boolean toggled = ((CheckBox) b).getToggled();
                            importFolderSelections.put(folder, toggled);
                        });
                        layout.addChild(waypointCheckBox);
                        layout.addChild(new class_7852(0, 0));
                        checkBoxes.add(waypointCheckBox);
                        importFolderSelections.put(folder, true);
                        break;
                    }

                    layout.addChild(new StringWidget(
                            class_2561.method_43471("jm.waypoint.dimensions").method_27661()
                                    .method_27692(class_124.field_1073),
                            field_22793), class_7847.method_46481().method_46467());

                    // All other folders fill vertical columns of at most seven, with a new column
                    // starting on the eighth; for example, 15 folders give columns of 7, 7 and 1.
                    for (String folder : folders) {
                        if (folder.equals("waypoints")) continue;
                        if (checkboxesInCurrentColumn >= 7) {
                            checkboxesInCurrentColumn = 0;
                            currentColumn = new LinearLayout(0, 0, LinearLayout.Orientation.VERTICAL);
                            horizontalLayout.addChild(currentColumn);
                        }
                        // Each lambda captures its own folder name, so toggling a box updates only
                        // that folder's entry.
                        CheckBox checkBox = new CheckBox(folder, true, (b) -> {
                            boolean toggled = ((CheckBox) b).getToggled();
                            importFolderSelections.put(folder, toggled);
                        });
                        currentColumn.addChild(checkBox);
                        checkBoxes.add(checkBox);
                        importFolderSelections.put(folder, true);
                        checkboxesInCurrentColumn++;
                    }
                    layout.addChild(horizontalLayout);
                } else {
                    layout.addChild(new StringWidget(
                            class_2561.method_43471("jm.common.importexport_dialog_no_folders").method_27661().method_27692(class_124.field_1061),
                            field_22793));
                }
            } catch (Exception e) {
                // A scan failure is shown in red in the popup and logged, and the code goes on to
                // add the buttons so the popup can still be cancelled.
                layout.addChild(new StringWidget(
                        class_2561.method_43470("Error scanning source: " + e.getMessage()).method_27661().method_27692(class_124.field_1061),
                        field_22793));
                Journeymap.getLogger().error("Error scanning source: " + e.getMessage(), e);
            }
        } else {
            layout.addChild(new StringWidget(
                    class_2561.method_43471("jm.common.importexport_dialog_no_zip").method_27661().method_27692(class_124.field_1061),
                    field_22793));
        }

        LinearLayout buttonLayout = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        buttonLayout.addChild(class_4185.method_46430(
                class_2561.method_43471("jm.common.importexport_dialog_import_selected"),
                button -> importSelectedFolders()).method_46431());
        buttonLayout.addChild(class_4185.method_46430(
                class_2561.method_43471("jm.common.cancel"),
                button -> super.method_25419()).method_46431());
        layout.addChild(buttonLayout);

        // Every child of the layout is passed to method_37063 before method_48640 is called.
        layout.method_48206(child -> {
            method_37063(child);
        });
        super.method_48640();
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Each call polls importStatus: while Importing it rewrites the progress text, and each
        // end state ends with method_25419.
        if (importStatus == ImportStatus.Importing && progressWidget != null) {
            int processed = filesProcessed.get();
            int pct = totalFiles > 0 ? (processed * 100) / totalFiles : 0;
            progressWidget.method_25355(class_2561.method_43470(processed + " / " + totalFiles + " (" + pct + "%)"));
        } else if (importStatus == ImportStatus.Complete) {
            // The waypoint handler is reset before mapping restarts, and forceNearbyRemap runs
            // only if mapping had been on before the import.
            WaypointHandler.getInstance().reset(false);
            if (wasMapping) {
                JourneymapClient.getInstance().startMapping();
                MapPlayerTask.forceNearbyRemap();
            }
            ChatLog.announceI18N("jm.common.importexport_dialog_import_success", sourceFile.getName());
            Journeymap.getLogger().info("JourneyMap data imported from " + sourceFile.getAbsolutePath());
            method_25419();
        } else if (importStatus == ImportStatus.Error) {
            if (wasMapping) {
                JourneymapClient.getInstance().startMapping();
            }
            Journeymap.getLogger().error("Error importing JourneyMap data: " + importError);
            ChatLog.announceError("Error importing JourneyMap data: " + importError);
            method_25419();
        }
    }

    @Override
    public boolean method_25422() {
        // Returns false only while an import is running.
        return importStatus != ImportStatus.Importing;
    }

    protected void importSelectedFolders() {
        if (sourceFile != null && sourceFile.exists()) {
            // Using a TreeSet passes the selected names to the subclass in sorted order.
            Set<String> selectedFolders = new TreeSet<>();
            for (Map.Entry<String, Boolean> entry : importFolderSelections.entrySet()) {
                if (entry.getValue()) {
                    selectedFolders.add(entry.getKey());
                }
            }

            // With nothing ticked, it reports an error in chat and starts no import.
            if (selectedFolders.isEmpty()) {
                ChatLog.announceError(class_2561.method_43471("jm.common.importexport_dialog_no_folders").getString());
                return;
            }

            // A failed count is only logged; the import still runs, and progress then reads
            // processed / 0 (0%).
            try { totalFiles = countTotalFiles(selectedFolders); } catch (IOException e) {
                Journeymap.getLogger().warn("Could not count import files: " + e.getMessage());
                totalFiles = 0;
            }
            filesProcessed.set(0);
            // wasMapping is captured before stopMapping is called, so the end states in
            // method_25393 know whether to restart mapping.
            wasMapping = JourneymapClient.getInstance().isMapping();
            if (wasMapping) {
                JourneymapClient.getInstance().stopMapping(false);
            }
            DataCache.INSTANCE.invalidateChunkMDCache();
            // Once this is set, method_25422 returns false until the thread sets Complete or
            // Error.
            importStatus = ImportStatus.Importing;
            method_41843();

            final Set<String> foldersToImport = selectedFolders;
            // The thread sets importStatus, which tick reads on the UI thread; any failure of the
            // import, checked or not, ends in the Error status.
            Thread importThread = new Thread(() -> {
                try {
                    // Create a backup of the world directory before importing
                    File backupFile = ImportBackupService.createBackup(jmWorldDir);
                    // createBackup may return null; nothing is logged in that case, and the import
                    // still proceeds.
                    if (backupFile != null) {
                        Journeymap.getLogger().info("Pre-import backup created: {}", backupFile.getAbsolutePath());
                    }
                    importFolders(foldersToImport);
                    importStatus = ImportStatus.Complete;
                } catch (Exception e) {
                    importError = e.getMessage();
                    importStatus = ImportStatus.Error;
                }
            }, "JM-Import");
            // As a daemon, the thread does not keep the JVM running if the game exits mid-import.
            importThread.setDaemon(true);
            importThread.start();
        } else {
            ChatLog.announceError(class_2561.method_43471("jm.common.importexport_dialog_no_zip").getString());
        }
    }

    /** Subclasses call this to report progress. */
    protected final void onFileProcessed() {
        // Uses an atomic counter because the import thread increments it while method_25393 reads
        // it on another thread.
        filesProcessed.incrementAndGet();
    }

    /** Scan the source for top-level folders (called on the render thread for init). */
    protected abstract Set<String> scanForFolders() throws IOException;

    /** Count total files in selected folders (for progress display). */
    protected abstract int countTotalFiles(Set<String> selectedFolders) throws IOException;

    /** Perform the import (called on a background thread). */
    protected abstract void importFolders(Set<String> selectedFolders) throws IOException;
}
