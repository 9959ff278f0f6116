// Stand-in for Minecraft's Options (class_315).
package net.minecraft;

public class class_315 {
    /** renderDebug: the F3 overlay is shown */
    public boolean field_1866;
    private final class_7172<Integer> biomeBlendRadius = new class_7172<>(2);

    /** biomeBlendRadius */
    public class_7172<Integer> method_41805() { return biomeBlendRadius; }
}
