// Stand-in for Minecraft's StringTag (class_2519).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    @Override public void method_10713(DataOutput out) throws IOException { out.writeUTF(value); }

    @Override public byte method_10711() { return TAG_STRING; }

    @Override public class_2520 method_10707() { return this; }

    @Override public String method_10714() { return value; }

    /**
     * Minecraft also escapes backslashes and switches to single quotes around double quotes; this
     * doesn't.
     */
    @Override public String toString() { return '"' + value.replace("\"", "\\\"") + '"'; }

    @Override public boolean equals(Object o) { return o instanceof class_2519 s && s.value.equals(value); }

    @Override public int hashCode() { return value.hashCode(); }
}
