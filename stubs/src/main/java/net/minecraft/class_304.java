// Stand-in for Minecraft's KeyMapping (class_304): a named key binding that counts its presses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 {
    private static final Map<String, class_304> ALL = new LinkedHashMap<>();
    private final String name;
    private final int keyCode;
    private int clickCount;

    public class_304(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        ALL.put(name, this);
    }

    /** getName: the translation key. */
    public String method_1431() {
        return name;
    }

    /** consumeClick */
    public boolean method_1436() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** matches(keyCode, scanCode) */
    public boolean method_1417(int keyCode, int scanCode) {
        // scanCode is ignored; Minecraft compares it when the key code is unknown.
        return keyCode == this.keyCode;
    }

    /** Stand-in helper: the key mapping with this translation key, or null. */
    public static class_304 byName(String name) {
        return ALL.get(name);
    }

    /** Stand-in helper: one press of the key. */
    public void click() {
        clickCount++;
    }
}
