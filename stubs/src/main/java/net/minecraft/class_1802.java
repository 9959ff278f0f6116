// Stand-in for Minecraft's Items (class_1802): the items the mod names, and a few more in the item registry.
package net.minecraft;

public class class_1802 {
    /** The map item. */
    public static final class_1792 field_8204 = register("map");

    /** Stand-in helper: makes sure the items are registered. */
    static void bootstrap() {
        for (String name : new String[]{"diamond", "compass", "red_bed"}) {
            register(name);
        }
    }

    private static class_1792 register(String name) {
        return ((class_2378.Simple<class_1792>) class_7923.field_41178).register(new class_2960("minecraft", name), new class_1792(name));
    }
}
