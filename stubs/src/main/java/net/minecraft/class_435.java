// Stand-in for Minecraft's ProgressScreen (class_435): shown while a long task runs.
package net.minecraft;

public class class_435 extends class_437 {
    public class_435(boolean clearScreenAfterStop) {
        // clearScreenAfterStop is ignored here, unlike the game.
        super(class_2561.method_43473());
    }
}
