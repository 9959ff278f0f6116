// Stand-in for Minecraft's SelectWorldScreen (class_526): the singleplayer world list screen.
package net.minecraft;

public class class_526 extends class_437 {
    public class_526(class_437 lastScreen) {
        super(class_2561.method_43471("selectWorld.title"));
    }
}
