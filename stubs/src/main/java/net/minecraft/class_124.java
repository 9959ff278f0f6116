// Stand-in for Minecraft's ChatFormatting (class_124): the chat colours and format codes the mod uses.
package net.minecraft;

public enum class_124 {
    /** DARK_GREEN */ field_1077('2', 0x00AA00),
    /** DARK_RED */ field_1079('4', 0xAA0000),
    /** GRAY */ field_1080('7', 0xAAAAAA),
    /** BLUE */ field_1078('9', 0x5555FF),
    /** GREEN */ field_1060('a', 0x55FF55),
    /** AQUA */ field_1075('b', 0x55FFFF),
    /** RED */ field_1061('c', 0xFF5555),
    /** YELLOW */ field_1054('e', 0xFFFF55),
    /** WHITE */ field_1068('f', 0xFFFFFF),
    /** BOLD */ field_1067('l', null),
    /** STRIKETHROUGH */ field_1055('m', null),
    /** ITALIC */ field_1056('o', null),
    /** UNDERLINE */ field_1073('n', null);

    private final char code;
    private final Integer color;

    class_124(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    /** getColor: the RGB colour, or null for a format code. */
    public Integer method_532() {
        return color;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
