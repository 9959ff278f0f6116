// Stand-in for Minecraft's CommonComponents (class_5244): shared GUI texts.
package net.minecraft;

public class class_5244 {
    /** GUI_CANCEL */
    public static final class_2561 field_24335 = class_2561.method_43471("gui.cancel");
    /** GUI_CONTINUE */
    public static final class_2561 field_41873 = class_2561.method_43471("gui.continue");
    /** EMPTY */
    public static final class_2561 field_39003 = class_2561.method_43473();
    /** ELLIPSIS */
    public static final class_2561 field_39678 = class_2561.method_43470("...");
}
