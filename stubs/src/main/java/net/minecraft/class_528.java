// Stand-in for Minecraft's WorldSelectionList (class_528): the saved worlds (folders with a level.dat) of the world
// list, one row each; a click selects a row.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.main.MixinHooks;

public class class_528 extends class_350<class_528.class_4272> {
    private final class_526 screen;
    private final class_310 minecraft;
    private final File savesDir;

    public class_528(class_526 screen, class_310 minecraft, File savesDir) {
        super(minecraft, screen.field_22789, screen.field_22790, 48, screen.field_22790 - 64, 36);
        this.screen = screen;
        this.minecraft = minecraft;
        this.savesDir = savesDir;
        reloadWorldList();
    }

    private void reloadWorldList() {
        List<class_4272> entries = new ArrayList<>();
        File[] dirs = savesDir.listFiles(dir -> new File(dir, "level.dat").isFile());
        if (dirs != null) {
            // Rows are sorted by folder name here, unlike Minecraft, which loads world summaries
            // through its level storage and orders them by last played.
            Arrays.sort(dirs);
            for (File dir : dirs) {
                entries.add(new class_4272(new class_34(dir.getName(), dir.getName())));
            }
        }
        this.method_25314(entries);
    }

    /** WorldListEntry */
    public final class class_4272 extends class_350.class_351<class_4272> {
        /** minecraft */
        private final class_310 field_19136 = minecraft;
        /** screen */
        private final class_526 field_19137 = screen;
        /** summary */
        private final class_34 field_19138;

        class_4272(class_34 summary) {
            this.field_19138 = summary;
        }

        @Override
        public void method_25343(class_332 graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            graphics.method_51433(field_19136.field_1772, field_19138.method_252(), left + 35, top + 1, 0xFFFFFF, false);
        }

        /** mouseClicked: the row is selected. */
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            return true;
        }

        /** deleteWorld: asks first; the mod's mixin puts its own question in place of this one. */
        public void method_20169() {
            if (MixinHooks.fire(this, "method_20169", "HEAD", new Object[0]).isCancelled()) {
                return;
            }
            field_19136.method_1507(new class_410(yes -> {
                if (yes) {
                    field_19136.method_1507(new class_435(true));
                    method_33685();
                }
                field_19136.method_1507(field_19137);
            }, class_2561.method_43471("selectWorld.deleteQuestion"), class_2561.method_43469("selectWorld.deleteWarning", field_19138.method_252()),
                    class_2561.method_43471("selectWorld.deleteButton"), class_5244.field_24335));
        }

        /** doDeleteWorld: removes the world's folder and reloads the list. */
        public void method_33685() {
            Path dir = new File(savesDir, field_19138.method_248()).toPath();
            if (Files.exists(dir)) {
                try (Stream<Path> files = Files.walk(dir)) {
                    // Minecraft deletes through the level storage and shows a toast on failure;
                    // this stub walks the folder itself, deletes the deepest paths first so
                    // folders are empty, and only prints an IOException.
                    files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                } catch (IOException e) {
                    System.err.println("Failed to delete world " + field_19138.method_248() + ": " + e);
                }
            }
            reloadWorldList();
        }
    }
}
