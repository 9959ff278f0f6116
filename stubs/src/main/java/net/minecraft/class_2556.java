// Stand-in for Minecraft's ChatType (class_2556), with its Bound form (class_7602): the sender's name.
package net.minecraft;

public final class class_2556 {
    private class_2556() {
    }

    public record class_7602(class_2561 name) {
    }
}
