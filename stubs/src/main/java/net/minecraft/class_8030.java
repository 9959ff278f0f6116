// Stand-in for Minecraft's ScreenRectangle (class_8030): a rectangle on the screen.
package net.minecraft;

public record class_8030(int left, int top, int width, int height) {
    /** empty */
    public static class_8030 method_48248() {
        return new class_8030(0, 0, 0, 0);
    }
}
