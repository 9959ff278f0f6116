// Stand-in for Minecraft's InputType (class_8015): how the player last gave input.
package net.minecraft;

public enum class_8015 {
    /** NONE */ field_41779,
    /** MOUSE */ field_41777,
    /** KEYBOARD_ARROW */ field_41778,
    /** KEYBOARD_TAB */ field_41780
}
