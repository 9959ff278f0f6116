// Stand-in for Minecraft's SavedData (class_18): data kept with the world, written when dirty.
package net.minecraft;

import java.io.File;
import java.io.IOException;

public abstract class class_18 {
    private boolean dirty;

    /** save: writes this data into the given tag and returns it. */
    public abstract class_2487 method_75(class_2487 tag);

    /** setDirty */
    public void method_80() { method_78(true); }

    /** setDirty(boolean) */
    public void method_78(boolean dirty) { this.dirty = dirty; }

    /** isDirty */
    public boolean method_79() { return dirty; }

    /** save(File): as in the game, written only when dirty, as {data: ..., DataVersion: 3465}, gzip-compressed. */
    public void method_17919(File file) {
        if (!method_79()) {
            return;
        }
        class_2487 root = new class_2487();
        root.method_10566("data", method_75(new class_2487()));
        root.method_10566("DataVersion", class_2497.method_23247(3465));
        try {
            class_2507.method_10630(root, file);
        } catch (IOException e) {
            System.err.println("Could not save data " + this + ": " + e);
        }
        method_78(false);
    }
}
