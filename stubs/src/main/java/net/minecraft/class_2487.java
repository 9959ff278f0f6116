// Stand-in for Minecraft's CompoundTag (NBT). (Temporary smallest version until helper "base" lands its own.)
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public class_2520 method_10566(String key, class_2520 tag) { tags.put(key, tag); return null; }

    public void method_10569(String key, int value) { tags.put(key, value); }

    public class_2487 method_10562(String key) {
        return tags.get(key) instanceof class_2487 c ? c : new class_2487();
    }
}
