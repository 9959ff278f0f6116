// Stand-in for Minecraft's DoubleTag (class_2489).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2489 extends class_2514 {
    private class_2489(double value) {
        super(value);
    }

    public static class_2489 method_23241(double value) {
        return new class_2489(value);
    }

    @Override public byte method_10711() { return TAG_DOUBLE; }

    @Override public void method_10713(DataOutput out) throws IOException { out.writeDouble(method_10699().doubleValue()); }
}
