// Stand-in for Minecraft's ScreenDirection (class_8028).
package net.minecraft;

public enum class_8028 {
    /** UP */ field_41826,
    /** DOWN */ field_41827,
    /** LEFT */ field_41828,
    /** RIGHT */ field_41829
}
