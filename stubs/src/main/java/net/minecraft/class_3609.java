// Stand-in for Minecraft's FlowingFluid (class_3609): a fluid with a still (source) form.
package net.minecraft;

public class class_3609 extends class_3611 {
    private final class_3611 source;

    /** Stand-in helper: a flowing fluid whose source is itself when source is null. */
    public class_3609(class_3611 source) {
        this.source = source == null ? this : source;
    }

    /** getSource */
    public class_3611 method_15750() {
        return source;
    }
}
