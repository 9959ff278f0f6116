/*
 * Lets the user pick ZIP or DAT, opens a native save-file dialog through LWJGL's TinyFileDialogs
 * binding, then writes every stored waypoint and group to the chosen path with WaypointExporter.
 * Cancelling the native dialog leaves this popup open and changes nothing. A successful export
 * announces the file in chat and closes with true. Any exception during the export is logged,
 * reported in chat and closes the popup with false. The constructor installs a no-op close
 * callback so one is present even if the caller never sets its own.
 */
package journeymap.client.ui.waypointmanager;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.stream.Collectors;

import journeymap.client.io.FileHandler;
import journeymap.client.log.ChatLog;
import journeymap.client.ui.component.layouts.LinearLayout;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.waypoint.WaypointExporter;
import journeymap.common.Journeymap;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_5244;
import net.minecraft.class_7940;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Popup to choose a waypoint export format, then open a native save-file dialog.
 * Uses TinyFD (tinyfd_saveFileDialog) to show the OS file-chooser window so the
 * user picks the save location directly.
 */
public class ExportWaypointsPopup extends PopupButtonScreen<Boolean> {

    /**
     * Timestamp for the default file name; it uses only dashes and underscores, so it contains no
     * characters that common file systems reject, and it sorts in time order.
     */
    private static final DateTimeFormatter EXPORT_DATE_FORMAT =
        DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    public ExportWaypointsPopup() {
        super(class_2561.method_43471("jm.waypoint.export.title"));
        // Initialize onClose with a no-op to prevent NPE if onClosed() fires before setOnClosed()
        setOnClosed(r -> {});
    }

    @Override
    protected void method_25426() {
        layout.defaultChildLayoutSetting().method_46467();

        layout.addChild(new class_7940(field_22785.method_27661().method_27692(class_124.field_1067), field_22793)
                .method_48984(200)
                .method_48981(true));

        layout.addChild(new class_7940(
                class_2561.method_43471("jm.waypoint.export.choose_format"),
                field_22793)
                .method_48984(200)
                .method_48981(true));

        LinearLayout buttons = new LinearLayout(0, 0, LinearLayout.Orientation.HORIZONTAL);
        // Both format buttons have a fixed width of 50 and differ only in the format they pass to
        // doExport.
        buttons.addChild(class_4185.method_46430(class_2561.method_43470("ZIP"),
                        b -> doExport(WaypointExporter.Format.ZIP))
                .method_46432(50)
                .method_46431());
        buttons.addChild(class_4185.method_46430(class_2561.method_43470("DAT"),
                        b -> doExport(WaypointExporter.Format.DAT))
                .method_46432(50)
                .method_46431());
        // Cancel closes without calling doExport, so no file dialog opens.
        buttons.addChild(class_4185.method_46430(class_5244.field_24335, b -> super.method_25419())
                .method_46432(field_22793.method_27525(class_5244.field_24335) + 14)
                .method_46431());
        layout.addChild(buttons);

        // Register every layout widget with the screen
        this.layout.method_48206(child -> this.method_37063(child));

        method_48640();
    }

    private void doExport(WaypointExporter.Format format) {
        // ── 1. Native save-file dialog via TinyFD ──
        String extension   = (format == WaypointExporter.Format.ZIP) ? ".zip" : ".dat";
        // The dialog gets a single filter pattern and a matching description, both picked from the
        // same format check as the extension.
        String filterPattern = (format == WaypointExporter.Format.ZIP) ? "*.zip" : "*.dat";
        String filterDesc  = (format == WaypointExporter.Format.ZIP) ? "ZIP Files" : "DAT Files";

        // Open dialog in the journeymap waypoints folder
        File waypointDir = FileHandler.getWaypointDir();
        // The dialog starts in the waypoint folder when it exists and otherwise in the journeymap
        // folder under the game directory. The trailing separator lets the default name be
        // appended directly.
        String startingDir = (waypointDir != null && waypointDir.exists())
                ? waypointDir.getAbsolutePath() + File.separator
                : new File(FileHandler.getMinecraftDirectory(), "journeymap").getAbsolutePath()
                  + File.separator;

        String timestamp   = LocalDateTime.now().format(EXPORT_DATE_FORMAT);
        // For ZIP this gives waypoints_export_ followed by the timestamp and .zip.
        String defaultName = "waypoints_export_" + timestamp + extension;
        String defaultPath = startingDir + defaultName;

        String result;
        // The native filter string is allocated on LWJGL's thread-local stack and released when
        // the block ends, after the blocking dialog call has returned a Java string.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filterPatterns = stack.mallocPointer(1);
            filterPatterns.put(stack.UTF8(filterPattern));
            // flip sets the buffer limit to the one pattern that was written, so the binding
            // passes exactly one filter.
            filterPatterns.flip();
            result = TinyFileDialogs.tinyfd_saveFileDialog(
                    "Export Waypoints", defaultPath, filterPatterns, filterDesc);
        }

        // A null result means the dialog was dismissed without choosing a file.
        if (result == null) {
            // User cancelled — stay on the format-choice popup, no side-effects
            Journeymap.getLogger().info("Waypoint export cancelled by user");
            return;
        }

        // Ensure the chosen path has the correct extension
        if (!result.toLowerCase().endsWith(extension)) {
            // The check ignores case, so backup.ZIP is kept as it is, while backup becomes
            // backup.zip.
            result = result + extension;
        }

        // ── 2. Export ──
        try {
            Path target = Path.of(result);

            // Every stored waypoint is cast to WaypointImpl, and a cast failure lands in the catch
            // below. Groups, by contrast, are filtered, so other group types are left out.
            Collection<WaypointImpl> waypoints = WaypointStore.getInstance().getAll()
                    .stream()
                    .map(wp -> (WaypointImpl) wp)
                    .collect(Collectors.toList());

            Collection<WaypointGroupImpl> groups = WaypointGroupStore.getInstance().getAll()
                    .stream()
                    .filter(g -> g instanceof WaypointGroupImpl)
                    .map(g -> (WaypointGroupImpl) g)
                    .collect(Collectors.toList());

            WaypointExporter.export(waypoints, groups, target, format);

            File exportedFile = target.toFile();
            // The chat message names only the file, not the full path.
            ChatLog.announceFile("Waypoints exported to " + exportedFile.getName(), exportedFile);
            Journeymap.getLogger().info("Waypoints exported to {}", target);
            setResponseAndClose(true);
        } catch (Exception e) {
            // Any failure here is caught, including a path the user typed that Path.of rejects.
            // The exception message is shown in chat and the popup closes with false.
            Journeymap.getLogger().error("Waypoint export failed", e);
            ChatLog.announceError("Waypoint export failed: " + e.getMessage());
            setResponseAndClose(false);
        }
    }
}
