// Stand-in for Minecraft's FocusNavigationEvent (class_8023): the key that moves the focus.
package net.minecraft;

public interface class_8023 {
    /** getVerticalDirectionForInitialFocus */
    class_8028 method_48231();

    /** ArrowNavigation */
    record class_8024(class_8028 comp_1191) implements class_8023 {
        @Override
        public class_8028 method_48231() {
            return comp_1191 == class_8028.field_41826 ? comp_1191 : class_8028.field_41827;
        }
    }
}
