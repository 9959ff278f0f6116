// Stand-in for Minecraft's Layout (class_8133): a layout element that holds and arranges others.
package net.minecraft;

import java.util.function.Consumer;

public interface class_8133 extends class_8021 {
    /** visitChildren */
    void method_48227(Consumer<class_8021> visitor);

    @Override
    default void method_48206(Consumer<class_339> consumer) {
        method_48227(child -> child.method_48206(consumer));
    }

    /** arrangeElements: nested layouts first. */
    default void method_48222() {
        method_48227(child -> {
            if (child instanceof class_8133 layout) {
                layout.method_48222();
            }
        });
    }
}
