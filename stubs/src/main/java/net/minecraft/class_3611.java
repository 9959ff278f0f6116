// Stand-in for Minecraft's Fluid (class_3611): a kind of fluid.
package net.minecraft;

public class class_3611 {
    /** defaultFluidState */
    public final class_3610 method_15785() {
        // Always EMPTY, unlike the game's per-fluid default state.
        return class_3610.EMPTY;
    }
}
