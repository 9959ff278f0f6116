// Stand-in for Minecraft's FloatTag (class_2494).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2494 extends class_2514 {
    private class_2494(float value) {
        super(value);
    }

    public static class_2494 method_23244(float value) {
        return new class_2494(value);
    }

    @Override public byte method_10711() { return TAG_FLOAT; }

    @Override public void method_10713(DataOutput out) throws IOException { out.writeFloat(method_10699().floatValue()); }
}
