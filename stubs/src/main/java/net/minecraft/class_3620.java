// Stand-in for Minecraft's MapColor (class_3620): the colour a block shows on maps.
package net.minecraft;

public class class_3620 {
    public static final class_3620 NONE = new class_3620(0);
    public static final class_3620 GRASS = new class_3620(0x7FB238);
    public static final class_3620 SAND = new class_3620(0xF7E9A3);
    public static final class_3620 DIRT = new class_3620(0x976D4D);
    public static final class_3620 STONE = new class_3620(0x707070);
    public static final class_3620 WATER = new class_3620(0x4040FF);
    public static final class_3620 NETHER = new class_3620(0x700200);

    /** col: RGB */
    public final int field_16011;

    private class_3620(int col) {
        this.field_16011 = col;
    }
}
