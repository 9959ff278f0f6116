// Stand-in for Minecraft's StringUtil (class_3544).
package net.minecraft;

public class class_3544 {
    /** isNullOrEmpty */
    public static boolean method_15438(String text) {
        return text == null || text.isEmpty();
    }
}
