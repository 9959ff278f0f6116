// Stand-in for Minecraft's Item (class_1792): an item, known by its registry path.
package net.minecraft;

public class class_1792 {
    private final class_2960 id;

    public class_1792(String path) {
        this.id = new class_2960("minecraft", path);
    }

    /** Stand-in helper: the item's registry id. */
    public class_2960 id() {
        return id;
    }
}
