// Stand-in for Minecraft's Fluids (class_3612): the game's fluids.
package net.minecraft;

public final class class_3612 {
    /** WATER */
    public static final class_3609 field_15910 = new class_3609(null);
    /** FLOWING_WATER */
    public static final class_3609 field_15909 = new class_3609(field_15910);

    private class_3612() {
    }
}
