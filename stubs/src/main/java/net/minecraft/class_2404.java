// Stand-in for Minecraft's LiquidBlock (class_2404): the block of a fluid.
package net.minecraft;

public class class_2404 extends class_2248 {
    /** fluid */
    public final class_3609 field_11279;

    public class_2404(class_3609 fluid, class_3620 mapColor) {
        super(mapColor);
        this.field_11279 = fluid;
    }
}
