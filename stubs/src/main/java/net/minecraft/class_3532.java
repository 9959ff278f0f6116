// Stand-in for Minecraft's Mth (class_3532): the maths helpers the mod calls.
package net.minecraft;

public class class_3532 {
    /** clamp(int) */
    public static int method_15340(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(double) */
    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** floor */
    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }
}
