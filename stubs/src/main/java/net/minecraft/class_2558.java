// Stand-in for Minecraft's ClickEvent (class_2558): what clicking a piece of chat text does.
package net.minecraft;

/**
 * Only two click actions exist here; Minecraft defines more.
 */
public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    /** getAction */
    public class_2559 method_10845() {
        return action;
    }

    /** getValue */
    public String method_10844() {
        return value;
    }

    /** ClickEvent.Action */
    public enum class_2559 {
        /** RUN_COMMAND */
        field_11750,
        /** OPEN_FILE */
        field_11746
    }
}
