// Stand-in for Minecraft's LayoutSettings (class_7847): how a layout aligns one child in its cell.
package net.minecraft;

public interface class_7847 {
    /** defaults: top left. */
    static class_7847 method_46481() {
        return new class_7848();
    }

    /** alignHorizontallyLeft */
    class_7847 method_46461();
    /** alignHorizontallyCenter */
    class_7847 method_46467();
    /** alignHorizontallyRight */
    class_7847 method_46470();
    /** alignVerticallyTop */
    class_7847 method_46472();
    /** alignVerticallyMiddle */
    class_7847 method_46474();
    /** alignVerticallyBottom */
    class_7847 method_46476();

    /** copy */
    class_7847 method_46478();

    /** getExposed */
    class_7848 method_46480();

    /** LayoutSettingsImpl: the alignments a layout reads to place a child. */
    class class_7848 implements class_7847 {
        /** xAlignment */
        public float field_40782;
        /** yAlignment */
        public float field_40783;

        public class_7847 method_46461() { field_40782 = 0f; return this; }
        public class_7847 method_46467() { field_40782 = 0.5f; return this; }
        public class_7847 method_46470() { field_40782 = 1f; return this; }
        public class_7847 method_46472() { field_40783 = 0f; return this; }
        public class_7847 method_46474() { field_40783 = 0.5f; return this; }
        public class_7847 method_46476() { field_40783 = 1f; return this; }

        public class_7847 method_46478() {
            class_7848 copy = new class_7848();
            copy.field_40782 = field_40782;
            copy.field_40783 = field_40783;
            return copy;
        }

        public class_7848 method_46480() { return this; }
    }
}
