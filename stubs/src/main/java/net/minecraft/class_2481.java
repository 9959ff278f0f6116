// Stand-in for Minecraft's ByteTag (class_2481).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2481 extends class_2514 {
    private class_2481(byte value) {
        super(value);
    }

    /**
     * Always a new tag here; Minecraft hands out cached ones.
     */
    public static class_2481 method_23234(byte value) {
        return new class_2481(value);
    }

    public static class_2481 method_23233(boolean value) {
        return new class_2481((byte) (value ? 1 : 0));
    }

    @Override public byte method_10711() { return TAG_BYTE; }

    @Override public void method_10713(DataOutput out) throws IOException { out.writeByte(method_10699().byteValue()); }
}
