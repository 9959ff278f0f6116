// Stand-in for Minecraft's CompoundTag (class_2487): an NBT map of named tags.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class class_2487 implements class_2520 {
    /**
     * This keeps insertion order. Minecraft's compound is backed by a HashMap, so its key order
     * there is unspecified.
     */
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    /** All keys. */
    public Set<String> method_10541() { return tags.keySet(); }

    /** Puts a tag, returning the previous one. */
    public class_2520 method_10566(String key, class_2520 tag) { return tags.put(key, Objects.requireNonNull(tag)); }

    /** The tag under the key, or null. */
    public class_2520 method_10580(String key) { return tags.get(key); }

    /** The string under the key, or "" when absent or not a string. */
    public String method_10558(String key) {
        return tags.get(key) instanceof class_2519 s ? s.method_10714() : "";
    }

    /** The compound under the key, or a new empty one (not attached) when absent. */
    public class_2487 method_10562(String key) {
        return tags.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public void method_10556(String key, boolean value) { tags.put(key, class_2481.method_23233(value)); }

    public void method_10582(String key, String value) { tags.put(key, class_2519.method_23256(value)); }

    @Override public void method_10713(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : tags.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().method_10713(out);
        }
        out.writeByte(TAG_END);
    }

    @Override public byte method_10711() { return TAG_COMPOUND; }

    @Override public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        tags.forEach((k, v) -> copy.tags.put(k, v.method_10707()));
        return copy;
    }

    @Override public String method_10714() { return toString(); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }
}
