/*
 * Shows the top-level import/export menu, with buttons that open the export popup, pick a zip to
 * import, pick a folder to import, or close. Both import paths first require an existing
 * JourneyMap world directory and open a native dialog through TinyFileDialogs. They check the
 * chosen path and then pass it to ImportZipPopup or ImportFolderPopup. DimensionFolder pairs a
 * folder name with its File for ExportPopup's list.
 */
package journeymap.client.ui.dialog.import_export;

import java.io.File;

import journeymap.client.io.FileHandler;
import journeymap.client.log.ChatLog;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.common.Journeymap;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_7847;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class ImportExportPopup extends AbstractPopupScreen {
    public ImportExportPopup() {
        super(class_2561.method_43471("jm.common.importexport_dialog"));
    }

    public void method_25426() {
        layout.defaultChildLayoutSetting().method_46467();

        layout.addChild(
                new StringWidget(this.method_25440().method_27661().method_27692(class_124.field_1075).method_27692(class_124.field_1073), field_22793),
                class_7847.method_46481().method_46467()
        );

        LinearLayout buttonLayout = new LinearLayout(0, 0, LinearLayout.Orientation.VERTICAL);

        // Each click builds a new ExportPopup, which captures the world directory at that moment.
        buttonLayout.addChild(class_4185.method_46430(
                class_2561.method_43471("jm.common.importexport_dialog_export"),
                btn -> (new ExportPopup()).display()
        ).method_46431());

        buttonLayout.addChild(class_4185.method_46430(
                class_2561.method_43471("jm.common.importexport_dialog_import_zip"),
                btn -> importZipFile()
        ).method_46431());

        buttonLayout.addChild(class_4185.method_46430(
                class_2561.method_43471("jm.common.importexport_dialog_import_folder"),
                btn -> importFolder()
        ).method_46431());

        buttonLayout.addChild(class_4185.method_46430(
                class_2561.method_43471("jm.common.close"),
                btn -> this.method_25419()
        ).method_46431());

        layout.addChild(buttonLayout);

        layout.method_48206(child -> {
            this.method_37063(child);
        });

        super.method_48640();
    }

    /**
     * Requires a loaded world directory, opens a single-file zip picker starting in the
     * screenshots folder where exports are suggested by default, and passes a valid choice to
     * ImportZipPopup.
     */
    private void importZipFile() {
        File jmWorldDir = FileHandler.getJMWorldDir(class_310.method_1551());
        if (jmWorldDir == null || !jmWorldDir.exists()) {
            ChatLog.announceError("No world is currently loaded. Please load a world first.");
            return;
        }

        final File screenshotsDir = new File(FileHandler.getMinecraftDirectory(), "screenshots");
        if (!screenshotsDir.exists()) {
            screenshotsDir.mkdir();
        }
        // The trailing separator makes the path name the directory itself rather than a default
        // file name.
        String startingPath = screenshotsDir.getAbsolutePath() + File.separator;

        String result;
        // The stack frame frees the native "*.zip" filter string when the dialog returns.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filterPatterns = stack.mallocPointer(1);
            filterPatterns.put(stack.UTF8("*.zip"));
            filterPatterns.flip();

            result = TinyFileDialogs.tinyfd_openFileDialog(
                    "Select ZIP File to Import",
                    startingPath,
                    filterPatterns,
                    "ZIP Files",
                    false
            );
        }

        if (result != null) {
            File selectedFile = new File(result);
            if (!selectedFile.exists()) {
                ChatLog.announceError("Selected file does not exist.");
                return;
            }

            // Rejects directories as well as names without a ".zip" ending; the extension check
            // ignores case.
            if (!selectedFile.isFile() || !selectedFile.getName().toLowerCase().endsWith(".zip")) {
                ChatLog.announceError(class_2561.method_43471("jm.common.importexport_dialog_no_zip").getString());
                return;
            }

            (new ImportZipPopup(selectedFile)).display();
        } else {
            Journeymap.getLogger().info("Import cancelled by user");
        }
    }

    /**
     * Opens a folder picker that starts in the world directory and passes an existing directory to
     * ImportFolderPopup.
     */
    private void importFolder() {
        File jmWorldDir = FileHandler.getJMWorldDir(class_310.method_1551());
        if (jmWorldDir == null || !jmWorldDir.exists()) {
            ChatLog.announceError("No world is currently loaded. Please load a world first.");
            return;
        }

        File startingDir = jmWorldDir;
        String startingPath = startingDir != null ? startingDir.getAbsolutePath() : null;


        // This dialog takes no filter list, so no MemoryStack frame is needed here.
        String result = TinyFileDialogs.tinyfd_selectFolderDialog(
                "Select Folder to Import",
                startingPath
        );

        if (result != null) {
            File selectedFolder = new File(result);
            if (!selectedFolder.exists() || !selectedFolder.isDirectory()) {
                ChatLog.announceError("Selected folder does not exist or is not a directory.");
                return;
            }

            (new ImportFolderPopup(selectedFolder)).display();
        } else {
            Journeymap.getLogger().info("Import cancelled by user");
        }
    }


    /**
     * ExportPopup stores these under the folder's name and compares the folder field against the
     * selected Files to spot dimension folders.
     */
    public static class DimensionFolder {
        final String name;
        final File folder;

        DimensionFolder(String name, File folder) {
            this.name = name;
            this.folder = folder;
        }
    }
}
