// Stand-in for Minecraft's ComponentPath (class_8016): the chain of listeners that leads to a focused one.
package net.minecraft;

public record class_8016(class_364 component, class_8016 child) {
    /** leaf */
    public static class_8016 method_48193(class_364 component) {
        return new class_8016(component, null);
    }

    /** path */
    public static class_8016 method_48192(class_364 container, class_8016 child) {
        return child == null ? null : new class_8016(container, child);
    }
}
