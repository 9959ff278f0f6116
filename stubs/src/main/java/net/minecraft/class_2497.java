// Stand-in for Minecraft's IntTag (class_2497).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2497 extends class_2514 {
    private class_2497(int value) {
        super(value);
    }

    /**
     * New tag each call; Minecraft caches -128 through 1024.
     */
    public static class_2497 method_23247(int value) {
        return new class_2497(value);
    }

    @Override public byte method_10711() { return TAG_INT; }

    @Override public void method_10713(DataOutput out) throws IOException { out.writeInt(method_10699().intValue()); }
}
