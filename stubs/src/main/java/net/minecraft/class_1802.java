// Stand-in for Minecraft's Items (class_1802): the items the mod names.
package net.minecraft;

public class class_1802 {
    /** The map item. */
    public static final class_1792 field_8204 = new class_1792("map");
}
