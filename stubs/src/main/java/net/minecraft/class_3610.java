// Stand-in for Minecraft's FluidState (class_3610): the stand-in keeps fluids as blocks, so every fluid state is empty.
package net.minecraft;

public class class_3610 {
    public static final class_3610 EMPTY = new class_3610();
}
