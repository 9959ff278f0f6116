// Stand-in for Minecraft's FocusNavigationEvent (class_8023): the key that moves the focus.
package net.minecraft;

public interface class_8023 {
    /** TabNavigation */
    record class_8025(boolean forward) implements class_8023 {
    }

    /** ArrowNavigation */
    record class_8024(class_8028 comp_1191) implements class_8023 {
    }
}
