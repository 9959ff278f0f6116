// Stand-in for Minecraft's Holder (class_6880): a registry value.
package net.minecraft;

public interface class_6880<T> {
    /** value */
    T comp_349();

    static <T> class_6880<T> direct(T value) {
        return () -> value;
    }
}
