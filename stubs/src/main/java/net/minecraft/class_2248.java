// Stand-in for Minecraft's Block (class_2248): one default state and a map colour.
package net.minecraft;

public class class_2248 {
    private final class_3620 mapColor;
    private final class_2680 defaultState;

    public class_2248(class_3620 mapColor) {
        this.mapColor = mapColor;
        this.defaultState = new class_2680(this);
    }

    /** defaultBlockState */
    public final class_2680 method_9564() { return defaultState; }

    /** defaultMapColor */
    public class_3620 method_26403() { return mapColor; }

    @Override
    public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
