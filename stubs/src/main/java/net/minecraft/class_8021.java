// Stand-in for Minecraft's LayoutElement (class_8021): something with a position and size that a layout places.
package net.minecraft;

import java.util.function.Consumer;

public interface class_8021 {
    /** setX */
    void method_46421(int x);

    /** setY */
    void method_46419(int y);

    /** getX */
    int method_46426();

    /** getY */
    int method_46427();

    /** getWidth */
    int method_25368();

    /** getHeight */
    int method_25364();

    /** setPosition */
    default void method_48229(int x, int y) {
        method_46421(x);
        method_46419(y);
    }

    /** getRectangle */
    default class_8030 method_48202() {
        return new class_8030(method_46426(), method_46427(), method_25368(), method_25364());
    }

    /** visitWidgets */
    void method_48206(Consumer<class_339> consumer);
}
