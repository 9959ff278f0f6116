// Stand-in for Minecraft's GameRenderer (class_757).
package net.minecraft;

public class class_757 {
    private final class_310 minecraft;

    public class_757(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    /** getMinecraft */
    public class_310 method_35772() {
        return minecraft;
    }
}
