// Stand-in for Minecraft's LongTag (class_2503).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2503 extends class_2514 {
    private class_2503(long value) {
        super(value);
    }

    /**
     * New tag each call; Minecraft caches -128 through 1024.
     */
    public static class_2503 method_23251(long value) {
        return new class_2503(value);
    }

    @Override public byte method_10711() { return TAG_LONG; }

    @Override public void method_10713(DataOutput out) throws IOException { out.writeLong(method_10699().longValue()); }
}
