// Stand-in for Minecraft's NbtOps (class_2509): DataFixerUpper's DynamicOps over NBT tags.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.stream.Stream;

public class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    protected class_2509() {
    }

    @Override public class_2520 empty() { return class_2491.field_21033; }

    /**
     * Longs and shorts reach this method through the DynamicOps defaults and become double tags;
     * Minecraft's ops make long and short tags.
     */
    @Override public class_2520 createNumeric(Number value) { return class_2489.method_23241(value.doubleValue()); }

    @Override public class_2520 createByte(byte value) { return class_2481.method_23234(value); }

    @Override public class_2520 createInt(int value) { return class_2497.method_23247(value); }

    @Override public class_2520 createFloat(float value) { return class_2494.method_23244(value); }

    @Override public class_2520 createBoolean(boolean value) { return class_2481.method_23233(value); }

    @Override public DataResult<Number> getNumberValue(class_2520 input) {
        return input instanceof class_2514 n ? DataResult.success(n.method_10699()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override public class_2520 createString(String value) { return class_2519.method_23256(value); }

    @Override public DataResult<String> getStringValue(class_2520 input) {
        return input instanceof class_2519 s ? DataResult.success(s.method_10714()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public class_2520 createList(Stream<class_2520> input) {
        class_2499 list = new class_2499();
        input.forEach(list::add);
        return list;
    }

    @Override public DataResult<Stream<class_2520>> getStream(class_2520 input) {
        return input instanceof class_2499 l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override public class_2520 createMap(Stream<Pair<class_2520, class_2520>> entries) {
        class_2487 compound = new class_2487();
        // Keys that are not strings use their plain text here; Minecraft's ops reject them.
        entries.forEach(e -> compound.method_10566(e.getFirst().method_10714(), e.getSecond()));
        return compound;
    }

    @Override public DataResult<Stream<Pair<class_2520, class_2520>>> getMapValues(class_2520 input) {
        if (!(input instanceof class_2487 c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(c.method_10541().stream().map(k -> Pair.of(createString(k), c.method_10580(k))));
    }

    @Override public String toString() { return "NBT"; }
}
