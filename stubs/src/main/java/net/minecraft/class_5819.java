// Stand-in for Minecraft's RandomSource (class_5819).
package net.minecraft;

public class class_5819 {
    /** create */
    public static class_5819 method_43047() {
        return new class_5819();
    }
}
